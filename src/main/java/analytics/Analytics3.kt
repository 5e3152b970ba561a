package analytics

import tracking.Event
import tracking.Tracker

/** The taxi flow's analytics: its events and clicks go to the app's tracker. */
class Analytics3(private val tracker: Tracker) {

    fun logEvent(event: Event) = tracker.onEvent(event)

    fun logClick(event: Event) = tracker.onEvent(event)
}
