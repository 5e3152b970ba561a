/*
 * Sends tracking callbacks to FirebaseAnalytics. User properties map to setUserProperty, screens
 * become SCREEN_VIEW events carrying SCREEN_NAME, and events are logged under their own name.
 * Params are copied in as string bundle entries.
 */
package tracking

import analytics.events.UserProperty
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker(val analytics: FirebaseAnalytics) : Tracker {
    
    override fun onUserProperty(userProperty: UserProperty) {
        analytics.setUserProperty(userProperty.name, userProperty.value)
    }

    override fun onScreen(screen: Screen) {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.name)

            // A param whose key equals SCREEN_NAME overwrites the screen name in the bundle.
            for (param in screen.params) {
                putString(param.key, param.value)
            }
        })
    }

    override fun onEvent(event: Event) {
        analytics.logEvent(event.name, Bundle().apply {
            for (param in event.params) {
                putString(param.key, param.value)
            }
        })
    }
    
}
