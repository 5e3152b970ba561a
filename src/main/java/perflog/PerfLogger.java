/*
 * Writes debug, info, warning and error messages to the Android log under one fixed tag, but only
 * while the enabled flag, which starts false, is true. A single instance is created lazily through
 * double-checked locking on a volatile field, and it keeps a shared ComposeHelpersKt instance
 * obtained at construction. The formatted variants build their text with Locale.ENGLISH, so output
 * does not vary with the device's locale.
 */
package perflog;

import android.util.Log;

import java.util.Locale;

public final class PerfLogger {
    public static volatile PerfLogger instance;
    public final ComposeHelpersKt backend;
    /**
     * Every log method checks this first, so nothing is written and no formatting is done until a
     * caller sets it to true.
     */
    public boolean enabled = false;

    public PerfLogger() {
        ComposeHelpersKt logger;
        synchronized (ComposeHelpersKt.class) {
            if (ComposeHelpersKt.instance == null) {
                ComposeHelpersKt.instance = new ComposeHelpersKt();
            }
            logger = ComposeHelpersKt.instance;
        }
        this.backend = logger;
    }

    public static PerfLogger getInstance() {
        // The unlocked first check avoids taking the lock once the instance exists; volatile makes
        // the published instance fully visible to other threads.
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null) {
                    instance = new PerfLogger();
                }
            }
        }
        return instance;
    }

    public final void logDebug(String str) {
        if (enabled) {
            // getClass() only forces a NullPointerException if backend is null; the logging itself
            // goes straight to Log.
            this.backend.getClass();
            Log.d("FirebasePerformance", str);
        }
    }

    public final void logDebugFormatted(String str, Object... objArr) {
        if (enabled) {
            ComposeHelpersKt logger = this.backend;
            // With Locale.ENGLISH, "%.1f" of 1.5 gives "1.5" on every device rather than a decimal
            // comma.
            String format = String.format(Locale.ENGLISH, str, objArr);
            logger.getClass();
            Log.d("FirebasePerformance", format);
        }
    }

    public final void logErrorFormatted(String str, Object... objArr) {
        if (enabled) {
            ComposeHelpersKt logger = this.backend;
            String format = String.format(Locale.ENGLISH, str, objArr);
            logger.getClass();
            Log.e("FirebasePerformance", format);
        }
    }

    public final void logInfoFormatted(String str, Object... objArr) {
        if (enabled) {
            ComposeHelpersKt logger = this.backend;
            String format = String.format(Locale.ENGLISH, str, objArr);
            logger.getClass();
            Log.i("FirebasePerformance", format);
        }
    }

    public final void logWarning(String str) {
        if (enabled) {
            this.backend.getClass();
            Log.w("FirebasePerformance", str);
        }
    }

    public final void logWarningFormatted(String str, Object... objArr) {
        if (enabled) {
            ComposeHelpersKt logger = this.backend;
            String format = String.format(Locale.ENGLISH, str, objArr);
            logger.getClass();
            Log.w("FirebasePerformance", format);
        }
    }
}
