/*
 * Exposes one scheduler that runs work on the Android main looper, built through a holder class
 * and checked for null while the outer class initializes.
 */
package scheduling;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.internal.util.ExceptionHelper;

/**
 * Android-specific Schedulers.
 */
@SuppressWarnings("AccessStaticViaInstance")
public final class AndroidSchedulers {

    public static final class MainHolder {
        public static final HandlerScheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    /**
     * A {@link HandlerScheduler} which executes actions on the Android main thread.
     */
    public static final HandlerScheduler mainThread;

    static {
        HandlerScheduler scheduler;
        try {
            scheduler = MainHolder.scheduler;
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            // Any failure while loading the holder is rethrown through ExceptionHelper, so
            // initialization of this class fails.
            throw ExceptionHelper.wrapOrThrow(e);
        }
        mainThread = scheduler;
    }
}
