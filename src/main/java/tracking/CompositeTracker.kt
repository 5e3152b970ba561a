/*
 * Forwards each callback to every tracker in list order. An exception from one tracker stops
 * delivery to the trackers after it.
 */
package tracking

import analytics.events.UserProperty
import java.util.ArrayList

class CompositeTracker(trackers: ArrayList<Tracker>) : Tracker {

    val trackers: List<Tracker> = trackers
    
    override fun onUserProperty(userProperty: UserProperty) {
        for (tracker in trackers) {
            tracker.onUserProperty(userProperty)
        }
    }

    override fun onScreen(screen: Screen) {
        for (tracker in trackers) {
            tracker.onScreen(screen)
        }
    }

    override fun onEvent(event: Event) {
        for (tracker in trackers) {
            tracker.onEvent(event)
        }
    }
}
