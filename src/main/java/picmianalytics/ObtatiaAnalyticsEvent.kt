package picmianalytics

import tracking.Event

/** The taxi flow screen's clicks that analytics counts. */
sealed class ObtatiaAnalyticsEvent(name: String) : Event(name) {
    object SearchClicked : ObtatiaAnalyticsEvent("obtatia_search_click")
    object SuggestedLocationClicked : ObtatiaAnalyticsEvent("obtatia_suggested_location_click")
    object IncompleteAddressClicked : ObtatiaAnalyticsEvent("obtatia_incomplete_address_click")
}
