/*
 * Lists the events fired from search, services, line detail and stop detail views, each a fixed
 * name handed to the tracking Event base. Objects carry no parameters and inherit the empty map.
 * The data classes override params with values built from their fields, so every parameter reaches
 * the tracker as text.
 */
package app.analytics3

import com.ixvolix.commons.transport.StopId
import tracking.Event

sealed class ServicesEvent(private val eventName: String) : Event(eventName) {
    override val name: String
        get() = eventName

    /**
     * Default for the parameterless objects; the data classes below replace it with their own map.
     */
    override val params: Map<String, String> = emptyMap()

    object SearchHighlightedClick : ServicesEvent("search_highlighted_click")

    object SearchAddHighlightedClick : ServicesEvent("search_addhighlighted_click")

    object SearchResultClick : ServicesEvent("search_result_click")

    object SearchRecentSearchClick : ServicesEvent("search_recentsearch_click")

    object SearchFavoritesClick : ServicesEvent("search_favorites_click")

    object SearchSearchClick : ServicesEvent("search_search_click")

    object ServicesOpenAppClick : ServicesEvent("services_openapp_click")

    object ServicesInformationLayerClick : ServicesEvent("services_informationlayer_click")

    object LineDetailAlterationClick : ServicesEvent("linedetail_alteration_click")

    /**
     * Sends the same event name as LineDetailAlterationClick, so both are reported as one event in
     * tracked data.
     */
    object LineDetailAlterationFallbackClick : ServicesEvent("linedetail_alteration_click")

    object LineDetailStationLinkClick : ServicesEvent("linedetail_stationlink_click")

    object StopDetailTabTimetableClick : ServicesEvent("stationdetail_tabtimetable_click")

    object StopDetailLineLinkClick : ServicesEvent("stationdetail_linelink_click")

    object StopDetailStationAccessClick : ServicesEvent("stationdetail_stationaccess_click")

    /**
     * ----------------------------------------------------------------------------------------
     * OBTATIA
     * ----------------------------------------------------------------------------------------
     */

    object ObtatiaButtonServicesAroundClick : ServicesEvent("obtatia_button_services_around_click")

    object ObtatiaComputeCostLinkClick : ServicesEvent("obtatia_compute_cost_link_click")


    data class StopDetailRealtimesResults(val stopId: StopId, val anyIsRealtime: Boolean) : ServicesEvent("stationdetail_realtimes_resultanalysis") {
        // The flag is sent as "true" or "false", and the stop is identified by the id string held
        // in StopId.
        override val params: Map<String, String> = mapOf("stopid" to stopId.id, "anyisrealtime" to anyIsRealtime.toString())
    }

    data class AroundOperatorClick(val operator: String) : ServicesEvent("services_selectservice_click") {
        /**
         * The operator value is reported under the key "service", not "operator".
         */
        override val params: Map<String, String> = mapOf("service" to operator)
    }

    data class LocationTransportModeSelected(val category: String) : ServicesEvent("locationdetail_filtertransportmode_click") {
        override val params: Map<String, String> = mapOf("category" to category)
    }
}
