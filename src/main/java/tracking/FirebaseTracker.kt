package tracking

import analytics.events.UserProperty
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import nf.h1_2
import nf.i1_2

class FirebaseTracker(val analytics: FirebaseAnalytics) : Tracker {
    
    override fun onUserProperty(userProperty: UserProperty) {
        analytics.a.b(i1_2(analytics.a, null, userProperty.name, userProperty.value, false))
    }

    override fun onScreen(screen: Screen) {
        // The screen name is put first, so a param with the same key overwrites it.
        analytics.a.b(h1_2(analytics.a, null, FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.name)

            for (param in screen.params) {
                putString(param.key, param.value)
            }
        }, false))
    }

    override fun onEvent(event: Event) {
        // The event name becomes the logged name, and every param is added as a string value.
        analytics.a.b(h1_2(analytics.a, null, event.name, Bundle().apply {
            for (param in event.params) {
                putString(param.key, param.value)
            }
        }, false))
    }
    
}
