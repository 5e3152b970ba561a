/*
 * Defines the closed set of screen views reported to tracking, each a fixed name passed to the
 * Screen base. The alert detail screens are data classes that add their slug and id as string
 * params.
 */
package analytics.events

import tracking.Screen

sealed class ScreenEvent(val eventName: String) : Screen(eventName) {
    /**
     * Final, so every screen reports the name it gave to Screen.
     */
    final override val name: String
        get() = eventName

    object MyInterests : ScreenEvent("my_interests")

    object HighlightedPlaceDetail : ScreenEvent("highlighted_place_detail")

    object HighlightedPlaceEdit : ScreenEvent("highlighted_place_edit")

    data class AlertLineDetail(
        val slug: String,
        val id: String
    ) : ScreenEvent("disruptions_line_detail") {
        override val params: Map<String, String> = mapOf(
            "slug" to slug,
            "id" to id
        )
    }

    data class AlertStopDetail(
        val slug: String,
        val id: String
    ) : ScreenEvent("disruptions_stop_detail") {
        override val params: Map<String, String> = mapOf(
            "slug" to slug,
            "id" to id
        )
    }
}
