/*
 * Sets a Crashlytics custom key through the owner's core controller by calling d.a. An
 * IllegalArgumentException from that call is rethrown only when a is non-null and its
 * applicationInfo has FLAG_DEBUGGABLE set. Otherwise an error is logged and the call returns
 * normally.
 */
package crashlytics.keys

import android.content.pm.ApplicationInfo
import android.util.Log
import crashlytics.core.CrashlyticsComponent

class CrashlyticsKeys(
    val owner: CrashlyticsComponent
) {
    fun setCustomKey(key: String?, value: String) {
        with(owner.core.controller) {
            try {
                d.a(key, value)
            } catch (ex: IllegalArgumentException) {
                // Rethrow only in debuggable builds
                if (a?.let { it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 } == true) {
                    throw ex
                }
                Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
            }
        }
    }
}
