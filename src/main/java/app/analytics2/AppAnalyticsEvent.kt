/*
 * Defines the closed set of app analytics events handed to the tracking layer. Each subtype passes
 * one fixed event name, taken from the private companion constants, to the Event base and exposes
 * a string-to-string params map. Events without data are singleton objects that share the empty
 * default map. Data-class events build their map once, at construction, from their fields.
 */
package app.analytics2

import com.ixvolix.miscellaneous.analytics.LineTabAnalytics
import tracking.Event

sealed class AppAnalyticsEvent(
    final override val name: String
) : Event(name) {

    /**
     * Default for the object events; the data-class events override it with a map built from their
     * constructor values.
     */
    override val params: Map<String, String> = emptyMap()

    object AlertsFilterClickEvent : AppAnalyticsEvent(name2)
    object AlertsFilterOptionsClickEvent : AppAnalyticsEvent(name3)
    object AlertsSearchClickEvent : AppAnalyticsEvent(name4)
    object AlertsStationTabClickEvent : AppAnalyticsEvent(name5)

    data class LinesTabSelected(
        private val tab: LineTabAnalytics,
    ) : AppAnalyticsEvent(name6) {
        // Sends the tab's value under the key "tab"; this event is recorded under the
        // pridetix_tabs_click name.
        override val params: Map<String, String> =
            mapOf("tab" to tab.value)
    }

    object PrideTixSearchClickEvent : AppAnalyticsEvent(name7)

    object WelcomeSkipClickEvent : AppAnalyticsEvent(name8)
    object WelcomeCloseClickEvent : AppAnalyticsEvent(name9)
    object WelcomeSelectClickEvent : AppAnalyticsEvent(name10)

    object PublicWizardCloseClickEvent : AppAnalyticsEvent(name11)
    object PublicWizardContinueClickEvent : AppAnalyticsEvent(name12)
    data class WizardPublicSelect(
        val slug: String,
        val isSelected: Boolean
    ) : AppAnalyticsEvent(name13) {
        /**
         * The Boolean goes out as the text "true" or "false", so a selected slug "bus" yields
         * {slug=bus, is_selected=true}.
         */
        override val params: Map<String, String> =
            mapOf("slug" to slug, "is_selected" to isSelected.toString())
    }

    object SharedWizardCloseClickEvent : AppAnalyticsEvent(name14)
    object SharedWizardContinueClickEvent : AppAnalyticsEvent(name15)
    data class WizardSharedSelect(
        val slug: String,
        val isSelected: Boolean
    ) : AppAnalyticsEvent(name16) {
        /**
         * Uses the same keys and encoding as WizardPublicSelect, but the shared-mobility event
         * name, so only the name tells the two wizards apart.
         */
        override val params: Map<String, String> =
            mapOf("slug" to slug, "is_selected" to isSelected.toString())
    }

    object ThemeSelectorClickEvent : AppAnalyticsEvent(name17)

    object LoginSkipClickEvent : AppAnalyticsEvent(name18)
    object LoginRegisterClickEvent : AppAnalyticsEvent(name19)

    data class OperatorMoreInfoClick(
        val slug: String
    ): AppAnalyticsEvent(name20) {
        /**
         * The slug is sent under the key "category", not "slug" as in the wizard events.
         */
        override val params: Map<String, String> =
            mapOf("category" to slug)
    }

    /**
     * Changing one of these constants changes the name that every tracked instance of that subtype
     * reports.
     */
    private companion object {

        private const val name2 = "alerts_filter_click"
        private const val name3 = "alerts_filteroptions_click"
        private const val name4 = "alerts_search_click"
        private const val name5 = "alerts_stationtab_click"
        private const val name6 = "pridetix_tabs_click"
        private const val name7 = "pridetix_search_click"
        private const val name8 = "wizard_welcome_skip_click"
        private const val name9 = "wizard_welcome_close_click"
        private const val name10 = "wizard_welcome_select_click"
        private const val name11 = "wizard_public_close_click"
        private const val name12 = "wizard_public_continue_click"
        private const val name13 = "wizard_public_mobility_select"
        private const val name14 = "wizard_shared_close_click"
        private const val name15 = "wizard_shared_continue_click"
        private const val name16 = "wizard_shared_mobility_select"
        private const val name17 = "configuration_themeselector_click"
        private const val name18 = "wizard_login_skip_click"
        private const val name19 = "wizard_login_register_click"
        private const val name20 = "servicesoperators_moreinfolink_click"
    }

}
