/*
 * Writes each tracking callback to Timber as one debug line, with the name and either the value or
 * the params map.
 */
package tracking

import analytics.events.UserProperty
import timber.log.Timber

class LoggingTracker : Tracker {
    
    override fun onUserProperty(userProperty: UserProperty) {
        // Each method makes two calls on Timber: the constant "analytics_event", then a summary.
        Timber.tag("analytics_event")
        Timber.d("Logging userProperty: ${userProperty.name}, value: ${userProperty.value}")
    }

    override fun onScreen(screen: Screen) {
        Timber.tag("analytics_event")
        Timber.d("Logging screen, name:${screen.name}, params:${screen.params}")
    }

    override fun onEvent(event: Event) {
        Timber.tag("analytics_event")
        Timber.d("Logging event: ${event.name}, params: ${event.params}")
    }
    
}
