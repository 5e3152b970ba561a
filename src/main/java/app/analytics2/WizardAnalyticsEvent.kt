/*
 * Screen-view counterpart of the event classes: each object passes a fixed screen name to Screen
 * and returns that same string as its name.
 */
package app.analytics2

import tracking.Screen

sealed class WizardAnalyticsEvent(
    private val name2: String
) : Screen(name2) {

    object PublicWizardScreen : WizardAnalyticsEvent(name1)

    object SharedWizardScreen : WizardAnalyticsEvent(name3)

    private companion object {

        private const val name1 = "wizard_public"
        private const val name3 = "wizard_shared"

    }

    final override val name: String
        get() = name2

}
