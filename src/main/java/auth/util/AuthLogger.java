/*
 * Writes messages to the Android log under one fixed tag and drops any whose priority is below a
 * minimum found at construction by probing Log.isLoggable. Arguments are formatted only when some
 * are given. The shared instance comes from getInstance, and warning and info go through it. The
 * same integer also serves as a delay in milliseconds for the motion spec methods: the value stays
 * at its start until the delay passes, then jumps to the target with no duration.
 */
package auth.util;

import android.util.Log;

import animation.MotionVector;
import animation.TimedVectorSpec;
import animation.VectorSpecs;

import checks.NullChecks;

import motion.MotionSpec;

import text.StringBuilders;

public final class AuthLogger implements MotionSpec, TimedVectorSpec {
    public static AuthLogger instance;
    public final int logLevel;

    public AuthLogger(int i) {
        this.logLevel = i;
    }

    public AuthLogger() {
        // Walk down from ASSERT while the tag is loggable; the level above the first refused one is the minimum
        int i2 = 7;
        // E.g. if levels 7 down to 4 are loggable and 3 is not, the loop stops at 3 and steps back
        // to 4; if 7 itself is refused the result is 8, above every priority, so println drops
        // everything.
        while (true) {
            if (i2 >= 2) {
                if (!Log.isLoggable("AppAuth", i2)) {
                    i2++;
                    break;
                }
                i2--;
            } else {
                // Every level down to 2 was loggable, so the minimum is clamped to 2 instead of
                // the loop's 1.
                i2 = 2;
                break;
            }
        }
        this.logLevel = i2;
    }

    @Override
    public final boolean isEndless() {
        return false;
    }

    @Override
    public final MotionVector getValueAtNanos(long timeNanos, MotionVector initialValue, MotionVector targetValue, MotionVector initialVelocity) {
        NullChecks.checkParameter("initialValue", initialValue);
        NullChecks.checkParameter("targetValue", targetValue);
        NullChecks.checkParameter("initialVelocity", initialVelocity);
        // logLevel is taken as milliseconds: with 4, the value switches from initialValue to
        // targetValue at 4,000,000 nanoseconds.
        return timeNanos < ((long) this.logLevel) * 1000000 ? initialValue : targetValue;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final int getDelayMillis() {
        return this.logLevel;
    }

    @Override
    public final MotionVector getEndVelocity(MotionVector initialValue, MotionVector targetValue, MotionVector initialVelocity) {
        return VectorSpecs.endVelocity(this, initialValue, targetValue, initialVelocity);
    }

    @Override
    public final MotionVector getVelocityAtNanos(long timeNanos, MotionVector initialValue, MotionVector targetValue, MotionVector initialVelocity) {
        NullChecks.checkParameter("initialValue", initialValue);
        NullChecks.checkParameter("targetValue", targetValue);
        NullChecks.checkParameter("initialVelocity", initialVelocity);
        return initialVelocity;
    }

    @Override
    public final long getTotalNanos(MotionVector initialValue, MotionVector targetValue, MotionVector initialVelocity) {
        return VectorSpecs.totalNanos(this, initialValue, targetValue, initialVelocity);
    }

    @Override
    public final int getStartDelayMillis() {
        return this.logLevel;
    }

    @Override
    public final int getDurationMillis() {
        return 0;
    }

    public static synchronized AuthLogger getInstance() {
        AuthLogger authLogger;
        // The lock makes sure that two first callers still end up with a single shared instance.
        synchronized (AuthLogger.class) {
            if (instance == null) {
                instance = new AuthLogger();
            }
            authLogger = instance;
        }
        return authLogger;
    }

    public static void warning(String str, Object... objArr) {
        getInstance().println(5, null, str, objArr);
    }

    public static void info(String str, Object... objArr) {
        getInstance().println(3, null, str, objArr);
    }

    public void println(int i, Exception exc, String str, Object... objArr) {
        // A message is written only when its priority is at least logLevel, e.g. info (3) is
        // dropped when logLevel is 4.
        if (this.logLevel > i) {
            return;
        }
        // Without arguments the text is logged as given, so a literal percent sign needs no
        // escaping.
        if (objArr.length >= 1) {
            str = String.format(str, objArr);
        }
        if (exc != null) {
            StringBuilder builder = StringBuilders.newBuilderWithSeparator(str, "\n");
            builder.append(Log.getStackTraceString(exc));
            str = builder.toString();
        }
        Log.println(i, "AppAuth", str);
    }
}
