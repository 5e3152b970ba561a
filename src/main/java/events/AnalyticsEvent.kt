package events

import tracking.Event

/** The events of My places (MyPlacesViewModel). */
object AnalyticsEvent {
    object MyPlaces {
        /** The rearrange button, entering the edit mode. */
        val REARRANGE = Event("highlighted_places_rearrange_click")
    }
}
