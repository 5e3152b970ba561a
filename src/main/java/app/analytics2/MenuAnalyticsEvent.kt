/*
 * Defines the menu's analytics events in the same shape as the app events. Each subtype hands a
 * fixed name from the private companion to the Event base, and its params map stays empty unless
 * it carries data.
 */
package app.analytics2

import com.ixvolix.miscellaneous.analytics.SocialNetworkEvent
import tracking.Event

sealed class MenuAnalyticsEvent(final override val name: String) : Event(name){

    override val params: Map<String, String> = emptyMap()

    object BuyTicketsClickEvent : MenuAnalyticsEvent(name2)
    object RatesClickEvent : MenuAnalyticsEvent(name1)
    object SchemeClickEvent : MenuAnalyticsEvent(name3)
    object ObsaLorClickEvent : MenuAnalyticsEvent(name4)
    data class SocialNetworkClick(
        val which: SocialNetworkEvent
    ) : MenuAnalyticsEvent(name5) {
        // Reports which network was tapped under the key "media_name", using its value.
        override val params: Map<String, String> =
            mapOf("media_name" to which.value)
    }

    private companion object {
        const val name1 = "menu_rates_click"
        const val name2 = "menu_buy_tickets_click"
        const val name3 = "menu_scheme_click"
        const val name4 = "menu_bike_viewer_click"
        const val name5 = "menu_socialmedia_click"
    }

}
