package tracking

import analytics.events.UserProperty
import yo.a_2

class LoggingTracker : Tracker {
    
    override fun onUserProperty(userProperty: UserProperty) {
        // Each method makes two calls on a_2.a: the constant "analytics_event", then a summary.
        a_2.a.l("analytics_event")
        a_2.a.a("Logging userProperty: ${userProperty.name}, value: ${userProperty.value}")
    }

    override fun onScreen(screen: Screen) {
        a_2.a.l("analytics_event")
        // Params print through Map.toString, for example {a=1, b=2}.
        a_2.a.a("Logging screen, name:${screen.name}, params:${screen.params}")
    }

    override fun onEvent(event: Event) {
        a_2.a.l("analytics_event")
        a_2.a.a("Logging event: ${event.name}, params: ${event.params}")
    }
    
}
