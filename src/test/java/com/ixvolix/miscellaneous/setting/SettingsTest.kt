/*
 * Checks the drawer's Settings page: the theme and language dialogs, and the rows that open the
 * system's location and notification settings. Each dialog is driven through the latest
 * AlertDialog: an option is checked, then the positive button confirms it. Effects are read where
 * they land: the process-wide night mode, the stored preferences, the activity's locale, and the
 * texts on another screen. A TransitServer runs for each test so the catalogue, whose names follow
 * the language, is available.
 */
package com.ixvolix.miscellaneous.setting

import android.app.Application
import android.provider.Settings
import android.view.View
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.commons.theming.ThemeMode
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.PreferencesDataSource
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.startOnline
import testing.stopOnline

/** The drawer's Settings: language, theme, and the location and notification settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = TransitServer()

    @Before
    fun online() = app.startOnline(server)

    @After
    fun stop() {
        // The default night mode is a static, process-wide value, so the dark mode set by the
        // theme test is reset here.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        stopOnline(server)
    }

    private fun ActivityScenario<MainActivity>.openSettings() {
        onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.settingsFragment, 0) }
        awaitDestination(R.id.settingsFragment)
    }

    /**
     * Taps a settings row by view id and drains the looper so its dialog or intent appears.
     */
    private fun ActivityScenario<MainActivity>.tapRow(row: Int) {
        onActivity { it.findViewById<View>(row).performClick() }
        idleMainLooper()
    }

    /** Checks option [index] of the dialog shown and confirms it, as a user does. */
    private fun chooseOption(index: Int) {
        // The cast fails the test if the latest dialog is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // getChildAt(index) needs the option's row to be laid out, and the index also serves as
        // the position and the id.
        dialog.listView.performItemClick(dialog.listView.getChildAt(index), index, index.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMainLooper()
    }

    private fun ActivityScenario<MainActivity>.texts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // Walks depth first and keeps only TextViews that are shown on screen.
            if (view is android.widget.TextView && view.isShown) texts += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        onActivity { walk(it.window.decorView) }
        return texts
    }

    /**
     * Reads the preferences from the running Koin context, so it works only after launch.
     */
    private fun prefs() = GlobalContext.get().get<PreferencesDataSource>()

    @Test
    fun aThemeChosenInSettingsAppliesAtOnceAndIsStoredForTheNextStart() {
        app.launchAsNewUser().use { scenario ->
            scenario.openSettings()
            scenario.tapRow(R.id.theme)
            // In this dialog, option 2 is the one that sets MODE_NIGHT_YES, as checked next.
            chooseOption(2)
            awaitOnMap("the night mode is dark") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
            // The choice is also stored as ThemeMode.Dark, read from the flow's first value.
            assertEquals(ThemeMode.Dark, awaitWithMainLooper { prefs().themeModeFlow.first() })
        }
    }

    @Test
    fun aLanguageChosenInSettingsRemakesTheScreenInItAndTheCatalogueNamesFollow() {
        app.launchAsNewUser().use { scenario ->
            scenario.openSettings()
            scenario.tapRow(R.id.language)
            // In this dialog, option 0 is the one whose locale language is "es".
            chooseOption(0)
            awaitOnMap("the activity shows Spanish") {
                var language = ""
                // The activity is remade for the new locale, so its resources' first locale is
                // polled until it changes.
                scenario.onActivity { language = it.resources.configuration.locales[0].language }
                language == "es"
            }
            // The catalogue's names follow: My interests lists the bus by its Spanish name.
            scenario.onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.menu_my_interests, 0) }
            scenario.awaitDestination(R.id.myInterestsFragment)
            awaitOnMap("the bus in Spanish") { "Autobús urbano" in scenario.texts() }
        }
    }

    @Test
    fun theLocationAndNotificationRowsOpenTheSystemSettings() {
        app.launchAsNewUser().use { scenario ->
            scenario.openSettings()
            scenario.tapRow(R.id.location_data)
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity?.action)
            // The pause puts wall-clock time between the two row taps.
            Thread.sleep(400)
            scenario.tapRow(R.id.notification_data)
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity?.action)
        }
    }
}
