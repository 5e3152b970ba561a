/*
 * A Timber tree that turns each warning or error log into a non-fatal Crashlytics report, with the
 * priority, tag and message attached as custom keys.
 */
package com.ixvolix.belvotra

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import timber.log.Timber

/**
 * A Timber tree that reports warnings and errors to Firebase Crashlytics.
 */
class ReleaseTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        if (priority == Log.WARN
            || priority == Log.ERROR) {
            // The keys are set before recordException so that they are attached to the report
            // recorded next.
            FirebaseCrashlytics.getInstance().setCustomKeys {
                key("priority", priority)
                key("tag", tag.orEmpty())
                key("message", message)
            }

            // When no throwable is given, a new Exception is recorded instead, so the message
            // still produces a report.
            FirebaseCrashlytics.getInstance()
                .recordException(t ?: Exception("Error or warning logged"))
        }
    }
}
