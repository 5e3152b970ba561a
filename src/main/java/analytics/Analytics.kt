package analytics

import tracking.Event
import tracking.Screen
import tracking.Tracker

/** A screen's analytics: the screens it shows and the clicks it counts. */
class Analytics(private val tracker: Tracker) {
    operator fun invoke(screen: Screen) = tracker.onScreen(screen)

    fun track(event: Event) = tracker.onEvent(event)
}
