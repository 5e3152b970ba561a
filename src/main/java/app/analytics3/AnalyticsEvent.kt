/*
 * Defines the analytics events fired from the home screen. Each object passes a fixed event name
 * to the tracking Event base, and the tracker reads both name and params from any instance. Events
 * without extra data inherit an empty params map, while the data class supplies its own.
 */
package app.analytics3

import tracking.Event

sealed class AnalyticsEvent(private val eventName: String) : Event(eventName) {
    override val name: String
        get() = eventName

    /**
     * Default for the parameterless objects; a subclass that carries data overrides this with its
     * own map.
     */
    override val params: Map<String, String> = emptyMap()


    object HomeMenuClick : AnalyticsEvent("home_menu_click")

    object HomeFavoritesClick : AnalyticsEvent("home_favorites_click")

    object HomeHighlightedClick : AnalyticsEvent("home_highlighted_click")

    object HomeAddHighlightedClick : AnalyticsEvent("home_addhighlighted_click")

    object HomeStationSearchClick : AnalyticsEvent("home_stationsearch_click")

    object HomeLayerClick : AnalyticsEvent("home_layer_click")

    object HomeMyLocationClick : AnalyticsEvent("home_mylocation_click")

    /**
     * ----------------------------------------------------------------------------------------
     * OBTATIA
     * ----------------------------------------------------------------------------------------
     */

    object ObtatiaButtonHomeClick : ServicesEvent("obtatia_button_home_click")

    /**
     * The slug is reported under the key "category", with the shared event name
     * home_aroundservices_click.
     */
    data class AroundServicesClick(val slug: String) : AnalyticsEvent("home_aroundservices_click") {
        override val params: Map<String, String> = mapOf("category" to slug)
    }
}
