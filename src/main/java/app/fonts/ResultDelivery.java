/*
 * Runnable that hands one stored result to a callback when run, so a Handler can deliver it on its
 * own thread.
 */
package app.fonts;

import d3.ResultCallback;

public final class ResultDelivery implements Runnable {
    public final ResultCallback callback;
    public final Object result;

    public ResultDelivery(ResultCallback resultCallback, Object obj) {
        callback = resultCallback;
        result = obj;
    }

    @Override
    public final void run() {
        callback.accept(result);
    }
}
