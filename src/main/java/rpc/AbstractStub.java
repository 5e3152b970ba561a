/*
 * Base for stubs: it keeps a channel, which is checked for null at construction, and the call
 * options passed with it, which are stored unchecked.
 */
package rpc;

import channels.Channel;

import io.grpc.CallOptions;

public abstract class AbstractStub<S extends AbstractStub<S>> {
    public final CallOptions callOptions;
    public final Channel channel;

    public AbstractStub(Channel channel, CallOptions callOptions) {
        perflog.ComposeHelpersKt.checkNotNull(channel, "channel");
        this.channel = channel;
        this.callOptions = callOptions;
    }
}
