/*
 * Defines a closed set of analytics events, each a fixed event name passed to the tracking Event
 * base with optional string parameters. Events without data are singleton objects. Events with
 * data are data classes that override params, building the map once from their constructor values.
 */
package analytics.events

import com.ixvolix.commons.analytics.FavoriteClickFrom
import tracking.Event

sealed class AnalyticsEvent(val eventName: String) : Event(eventName) {

    /**
     * Empty by default, so object events send no parameters; subclasses that carry data replace it
     * with their own map.
     */
    override val params: Map<String, String> = emptyMap()

    /**
     * Final, so every subclass reports the same string it gave to the Event constructor.
     */
    final override val name: String
        get() = eventName

    object MenuRegisterClick : AnalyticsEvent("menuregister_register_click")

    // A saved place's detail (CreateMyPlaceFragment): its edit and route buttons.
    object EditMyPlace : AnalyticsEvent("highlighted_place_edit_click")

    object RouteToMyPlace : AnalyticsEvent("highlighted_place_route_click")

    object GeneralLoginSuccess : AnalyticsEvent("general_login_success")

    object GeneralWannagoClick : AnalyticsEvent("general_wannago_click")

    object ObsalorWannagoClick : AnalyticsEvent("obsalor_wannago_click")

    data class GeneralAddFavorite(val type: FavoriteClickFrom) : AnalyticsEvent(
        "general_addtofavorite_click"
    ) {
        /**
         * The favorite source is sent through its label property.
         */
        override val params: Map<String, String> = mapOf("type" to type.label)
    }

    object GeneralAddFavoriteRegisterClick : AnalyticsEvent("general_addtofavoriteregister_click")

    object GeneralDontShareLocationClick : AnalyticsEvent("general_dontsharelocation_click")

    data class MyInterestsSelection(
        val slug: String,
        val isSelected: Boolean
    ) : AnalyticsEvent("personalizeinterest_mobility_select") {
        /**
         * The Boolean is sent as the string "true" or "false", because params holds only strings.
         */
        override val params: Map<String, String> = mapOf(
            "slug" to slug,
            "is_selected" to isSelected.toString()
        )
    }

    data class MapLayersSelection(
        val slug: String,
        val isSelected: Boolean
    ) : AnalyticsEvent("displayonmap_serviceselector_select") {
        override val params: Map<String, String> = mapOf(
            "slug" to slug,
            "is_selected" to isSelected.toString()
        )
    }
}
