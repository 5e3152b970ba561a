/*
 * Runs a callable on whatever thread executes it and posts the outcome, via ResultDelivery, to the
 * handler's thread.
 */
package app.fonts;

import android.os.Handler;

import java.util.concurrent.Callable;

import d3.ResultCallback;

public final class CallableResultTask<T> implements Runnable {

    public Callable<T> callable;
    public ResultCallback<T> callback;
    public Handler handler;

    public CallableResultTask(Handler handler, FontFetchTask callable, FontResultConsumer resultCallback) {
        this.callable = (Callable<T>) callable;
        this.callback = (ResultCallback<T>) resultCallback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // If call() throws, the exception is dropped and null is what gets posted to the callback.
        Object obj = null;
        try {
            obj = callable.call();
        } catch (Exception e) {
        }
        handler.post(new ResultDelivery(callback, obj));
    }
}
