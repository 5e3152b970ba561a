/*
 * Client interceptor that adds a fixed set of headers to each call made through it. interceptCall
 * wraps the call that the next channel creates, and the wrapper merges the stored headers into the
 * outgoing metadata when the call starts.
 */
package rpc;

import channels.Channel;
import channels.ClientInterceptor;

import io.grpc.CallOptions;
import io.grpc.ClientCall;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

public final class HeaderClientInterceptor implements ClientInterceptor {

    public final Metadata extraHeaders;

    public HeaderClientInterceptor(Metadata extraHeaders) {
        perflog.ComposeHelpersKt.checkNotNull(extraHeaders, "extraHeaders");
        this.extraHeaders = extraHeaders;
    }

    @Override // channels.ClientInterceptor
    public final HeaderInjectingCall interceptCall(MethodDescriptor methodDescriptor, CallOptions callOptions, Channel next) {
        return new HeaderInjectingCall(next.newCall(methodDescriptor, callOptions));
    }

    public final class HeaderInjectingCall<ReqT, RespT> extends ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT> {
        public HeaderInjectingCall(ClientCall<ReqT, RespT> call) {
            super(call);
        }

        @Override // io.grpc.ForwardingClientCall, io.grpc.ClientCall
        public final void start(ClientCall.Listener<RespT> listener, Metadata metaData) {
            // The headers are merged into the caller's metadata before start is passed on, so they
            // travel with the call's initial headers. The merge only adds: keys already present
            // keep their values, and the extra values are added next to them.
            metaData.merge(HeaderClientInterceptor.this.extraHeaders);
            a.start(listener, metaData);
        }
    }
}
