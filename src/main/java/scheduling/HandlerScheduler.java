/*
 * Runs actions on an Android Handler: the scheduler posts each action directly, while a worker
 * sends each one as a message tagged with the worker, so disposing the worker removes all of its
 * queued messages in one call. Both wrap the action in ScheduledRunnable, which hands any thrown
 * error to RxJavaPlugins instead of letting it reach the looper, and whose dispose removes its own
 * callback from the handler.
 */
package scheduling;

import android.os.Handler;
import android.os.Message;

import disposables.Disposable;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;

import plugins.RxJavaPlugins;

import reactive.Scheduler;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public final Handler handler;

        public final Runnable action;
        /**
         * Volatile so that a dispose on one thread is seen by isDisposed on another.
         */
        public volatile boolean disposed;

        public ScheduledRunnable(Handler handler, Runnable action) {
            this.handler = handler;
            this.action = action;
        }

        @Override
        public final void dispose() {
            this.disposed = true;
            this.handler.removeCallbacks(this);
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public final void run() {
            try {
                this.action.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }
    }

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Scheduler.Worker createWorker() {
        return new HandlerWorker(this.handler);
    }

    // Posts the action to the handler without delay.
    @Override
    public final Disposable c(Runnable run, TimeUnit unit) {
        if (run == null) {
            throw new NullPointerException("run == null");
        } else if (unit == null) {
            throw new NullPointerException("unit == null");
        } else {
            ScheduledRunnable scheduled = new ScheduledRunnable(this.handler, run);
            // The delay is always zero milliseconds whatever the unit, so the unit is only checked
            // for null.
            this.handler.postDelayed(scheduled, unit.toMillis(0L));
            return scheduled;
        }
    }

    public static final class HandlerWorker extends Scheduler.Worker {
        public volatile boolean disposed;
        public final Handler handler;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        // Sends the action to the handler without delay, tagged with this worker.
        @Override
        public final Disposable a(Runnable run, TimeUnit unit) {
            Disposable empty = EmptyDisposable.INSTANCE;
            if (run == null) {
                throw new NullPointerException("run == null");
            } else if (unit == null) {
                throw new NullPointerException("unit == null");
            } else if (this.disposed) {
                // A disposed worker accepts no more work and returns the shared empty disposable.
                return empty;
            } else {
                ScheduledRunnable scheduled = new ScheduledRunnable(this.handler, run);
                Message message = Message.obtain(this.handler, scheduled);
                // Tagging the message with this worker lets removeCallbacksAndMessages(this) in
                // dispose find it later.
                message.obj = this;
                this.handler.sendMessageDelayed(message, unit.toMillis(0L));
                // A dispose may land between the first check and the send; in that case the
                // just-sent callback is removed again and the empty disposable is returned.
                if (!this.disposed) {
                    return scheduled;
                }
                this.handler.removeCallbacks(scheduled);
                return empty;
            }
        }

        @Override
        public final void dispose() {
            this.disposed = true;
            this.handler.removeCallbacksAndMessages(this);
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }
}
