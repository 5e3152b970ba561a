/*
 * Defines every analytics event for address editing, position acceptance, taxi type choice, taxi
 * search, cancellation, incident reporting and in-app review as a sealed hierarchy over the
 * tracking Event base. Each event is a singleton object or a data class holding a fixed name and a
 * string parameter map, so callers pick a subtype and hand it to whatever consumes Event.
 */
package app.analytics

import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.obtatia.presentation.EditionType
import tracking.Event

sealed class AnalyticsEvent(name: String) : Event(name) {
    /**
     * Declared final, so no subtype can replace the name passed to its constructor.
     */
    final override val name: String = name
    /**
     * Most events send no parameters; only AcceptPosition, InAppReviewShow and TaxiTypeClick
     * override this, each with a single key.
     */
    override val params: Map<String, String> = emptyMap()

    object EditAddressClick : AnalyticsEvent(name = "obtatia_edit_address_click")
    object CompleteAddressClick : AnalyticsEvent(name = "obtatia_complete_address_click")
    object IncompleteAddressClick : AnalyticsEvent(name = "obtatia_incomplete_address_click")
    /**
     * The "type" value is whatever lastEditionType's toString returns, so changing that output
     * changes the tracked value.
     */
    data class AcceptPosition(val lastEditionType: EditionType) : AnalyticsEvent(name = "obtatia_select_position_accept_click") {
        override val params: Map<String, String> = mapOf(
            "type" to lastEditionType.toString()
        )
    }

    /**
     * The Boolean is sent as the text "true" or "false".
     */
    data class InAppReviewShow(val result: Boolean) : AnalyticsEvent(name = "in_app_review_show") {
        override val params: Map<String, String> = mapOf(
            "result" to result.toString()
        )
    }

    data class TaxiTypeClick(val taxiType: TaxiType) : AnalyticsEvent(name = "obtatia_taxi_type_click") {
        override val params: Map<String, String>  = mapOf(
            "category" to taxiType.toString()
        )
    }

    object SearchTaxiClick : AnalyticsEvent(name = "obtatia_search_taxi_click")
    object AcceptTaxiAvailableClick : AnalyticsEvent(name = "obtatia_accept_taxi_available_click")
    object CancelTaxiAvailableClick : AnalyticsEvent(name = "obtatia_cancel_taxi_available_click")
    object CancelTaxiOnWayClick : AnalyticsEvent(name = "obtatia_cancel_taxi_on_way_click")
    object CancelTaxiOnPlaceClick : AnalyticsEvent(name = "obtatia_cancel_taxi_on_place_click")
    object ReportIncidenceClick : AnalyticsEvent(name = "obtatia_report_incidence_click")
    object SendIncidenceClick : AnalyticsEvent(name = "obtatia_send_incidence_click")
}
