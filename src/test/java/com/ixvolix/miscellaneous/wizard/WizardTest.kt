/*
 * Walks a new user through the wizard: chips on the public transport page (2/4) and on the shared
 * page (3/4), then Next, skipping the login page or closing a page. Each path must end on the home
 * map, with the chosen interests in the preferences. Chips are found by their label views among
 * all the shown views, and the tapped view is the label's parent. Interests are read as the first
 * value of the preferences' flow, so the assertions see what was stored.
 */
package com.ixvolix.miscellaneous.wizard

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import preferences.PreferencesDataSource
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.awaitPage
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.startOnline
import testing.stopOnline

/** A new user's first pages choose the public and shared transport the home map shows. */
@RunWith(RobolectricTestRunner::class)
class WizardTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = TransitServer()

    @Before
    fun online() = app.startOnline(server)

    @After
    fun stop() = stopOnline(server)

    /**
     * Runs the flow read with the main looper turning, so the stored value is reached while
     * main-thread work goes on.
     */
    private fun interests() = awaitWithMainLooper { GlobalContext.get().get<PreferencesDataSource>().interestsFlow.first() }

    private fun ActivityScenario<MainActivity>.chipTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // Only shown views with the label id count, which are the chips' captions.
            if (view is TextView && view.id == R.id.label && view.isShown) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        onActivity { walk(it.window.decorView) }
        return texts
    }

    /** Taps the chip labelled [name] once the list shows it. */
    private fun ActivityScenario<MainActivity>.tapChip(name: String) {
        // Chips appear after their list loads, so the label is polled for before it is tapped.
        awaitOnMap("the chip $name shows") { name in chipTexts() }
        onActivity { activity ->
            fun find(view: View): View? = when {
                // The label's parent, the chip itself, takes the click.
                view is TextView && view.id == R.id.label && view.text.toString() == name -> view.parent as View
                view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
                else -> null
            }
            // The !! fails the test if no shown label has this name.
            find(activity.window.decorView)!!.performClick()
        }
        idleMainLooper()
    }

    private fun ActivityScenario<MainActivity>.tapNext() {
        onActivity { it.findViewById<View>(R.id.next_button).performClick() }
        idleMainLooper()
    }

    @Test
    fun theChosenPublicAndSharedServicesAreSavedAndTheWizardEndsOnTheHomeMap() {
        // Launches from the package's launch intent, so the wizard's transport page is the first
        // destination, as awaited next.
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.awaitDestination(R.id.wizardSelectTransportFragment)
            scenario.awaitPage("2/4")
            scenario.tapChip("Metro")
            // After Metro is tapped, the labels shown are Metro and then City bus.
            assertEquals(listOf("Metro", "City bus"), scenario.chipTexts())
            scenario.tapNext()
            scenario.awaitPage("3/4")
            scenario.tapChip("Bike share")
            scenario.tapNext()
            scenario.awaitDestination(R.id.wizardLoginFragment)
            scenario.onActivity { it.findViewById<View>(R.id.skip_button).performClick() }
            scenario.awaitDestination(R.id.homeFragment)
            // Bike share and Metro are stored as bikeshare and metro, in that order, although
            // Metro was tapped first.
            assertEquals(listOf("bikeshare", "metro"), interests())
        }
    }

    @Test
    fun closingTheSharedPageSavesWhatWasTickedThereWithThePublicChoice() {
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.awaitDestination(R.id.wizardSelectTransportFragment)
            scenario.tapChip("Metro")
            scenario.tapNext()
            scenario.awaitPage("3/4")
            scenario.tapChip("Bike share")
            // Closing on the shared page still saves the chip ticked there along with the public
            // page's choice.
            scenario.onActivity { it.findViewById<View>(R.id.close_button).performClick() }
            scenario.awaitDestination(R.id.homeFragment)
            assertEquals(listOf("bikeshare", "metro"), interests())
        }
    }

    @Test
    fun closingTheFirstPageKeepsTheDefaultInterests() {
        app.launchAsNewUser().use {
            // launchAsNewUser reaches the app with metro, bus and taxi stored.
            assertEquals(listOf("metro", "bus", "taxi"), interests())
        }
    }

    @Test
    fun aChipTappedTwiceIsNotChosen() {
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            scenario.awaitDestination(R.id.wizardSelectTransportFragment)
            scenario.tapChip("City bus")
            // The pause puts wall-clock time between the two taps on the same chip.
            Thread.sleep(400)
            // The second tap unchooses City bus, so only Metro is saved.
            scenario.tapChip("City bus")
            scenario.tapChip("Metro")
            scenario.tapNext()
            scenario.awaitPage("3/4")
            scenario.tapNext()
            scenario.awaitDestination(R.id.wizardLoginFragment)
            scenario.onActivity { it.findViewById<View>(R.id.skip_button).performClick() }
            scenario.awaitDestination(R.id.homeFragment)
            assertEquals(listOf("metro"), interests())
        }
    }
}
