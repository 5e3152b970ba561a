/*
 * Runs the app online against a TransitServer as a new user and drives the My interests screen,
 * reached from the drawer or from My data, then checks the stored interests in
 * PreferencesDataSource and, for the bus, the home map's markers as ShadowMapsRenderer records
 * them. Rows are found by walking the window's view tree for a shown title with the given text and
 * taking its parent, retrying until one appears. Account servers start only in the My data test,
 * and they and the transit server are shut down after each test.
 */
package com.ixvolix.commons.transportpreferences

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import kotlinx.coroutines.flow.first
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import preferences.PreferencesDataSource
import stubs.auth.SignInServer
import stubs.host.ShadowMapsRenderer
import stubs.transit.TransitServer
import stubs.user.UserApiServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.logIn
import testing.positions
import testing.startAccountServers
import testing.startOnline
import testing.stopOnline

/** My interests, from the drawer and from My data; what is chosen there is what the home map shows. */
@RunWith(RobolectricTestRunner::class)
class MyInterestsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = TransitServer()
    /**
     * Null unless a test starts the account servers, so the teardown shuts down only what was
     * started.
     */
    private var accounts: Pair<SignInServer, UserApiServer>? = null

    @Before
    fun online() = app.startOnline(server)

    @After
    fun stop() {
        accounts?.let { (signIn, userApi) -> userApi.shutdown(); signIn.shutdown() }
        stopOnline(server)
    }

    /**
     * The stored interests in the order they were added; unchecking removes an entry and checking
     * appends it at the end.
     */
    private fun interests() = awaitWithMainLooper { GlobalContext.get().get<PreferencesDataSource>().interestsFlow.first() }

    /** The row of My interests titled [name], once it shows. */
    private fun ActivityScenario<MainActivity>.row(name: String): View {
        var found: View? = null
        fun find(view: View): View? = when {
            // isShown skips titles on pages or in groups that aren't displayed; the parent
            // returned is the whole row, which takes clicks and holds the switch.
            view is TextView && view.id == R.id.transport_type_title && view.text.toString() == name && view.isShown -> view.parent as View
            // Depth-first, so the first matching title in child order wins.
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        awaitOnMap("the row $name") { onActivity { found = find(it.window.decorView) }; found != null }
        return found!!
    }

    private fun View.isChecked() = findViewById<SwitchCompat>(R.id.transport_type_checked).isChecked

    @Test
    fun theDrawersMyInterestsUnchecksTheBusAndTheHomeMapDropsItsStops() {
        app.launchAsNewUser().use { scenario ->
            val map = ShadowMapsRenderer.maps().last()
            val busStop = LatLng(41.3874, 2.1708)
            // The bus stop's marker must show before unchecking, so its later absence is a real
            // change.
            awaitOnMap("the bus stop's marker") { busStop in map.positions("marker") }
            scenario.onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.menu_my_interests, 0) }
            scenario.awaitDestination(R.id.myInterestsFragment)
            // A new user starts with both rows checked.
            assertTrue(scenario.row("Metro").isChecked() && scenario.row("City bus").isChecked())
            scenario.row("City bus").performClick()
            awaitOnMap("the bus row unchecked") { !scenario.row("City bus").isChecked() }
            // Unchecking City bus removes bus from metro, bus, taxi.
            assertEquals(listOf("metro", "taxi"), interests())
            scenario.onActivity { it.findViewById<View>(R.id.back_button).performClick() }
            scenario.awaitDestination(R.id.homeFragment)
            val markers = ShadowMapsRenderer.maps().last()
            awaitOnMap("no bus stop marker") { busStop !in markers.positions("marker") }
            // The other stop close by keeps its marker, so only the bus's markers were dropped.
            assertTrue(LatLng(41.387, 2.17) in markers.positions("marker"))
        }
    }

    @Test
    fun theSharedServicesTabListsAGroupsOperatorsAndATapChoosesOne() {
        app.launchAsNewUser().use { scenario ->
            scenario.onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.menu_my_interests, 0) }
            scenario.awaitDestination(R.id.myInterestsFragment)
            // Page 1 of the pager holds the shared services tab; it is set directly rather than by
            // tapping a tab.
            scenario.onActivity { it.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1 }
            var group: View? = null
            fun find(view: View): View? = when {
                // The same walk as row, for the group titled Bikes; tapping the group shows its
                // operators' rows.
                view is TextView && view.id == R.id.title_view && view.text.toString() == "Bikes" && view.isShown -> view.parent as View
                view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
                else -> null
            }
            awaitOnMap("the Bikes group") { scenario.onActivity { group = find(it.window.decorView) }; group != null }
            group!!.performClick()
            val bikeShare = scenario.row("Bike share")
            assertFalse(bikeShare.isChecked())
            bikeShare.performClick()
            awaitOnMap("the Bike share row checked") { scenario.row("Bike share").isChecked() }
            // Checking Bike share appends bikeshare after the default metro, bus and taxi.
            assertEquals(listOf("metro", "bus", "taxi", "bikeshare"), interests())
        }
    }

    @Test
    fun myDatasInterestsEntryOpensMyInterests() {
        // Kept in the field so the teardown shuts them down even when the test fails.
        accounts = startAccountServers()
        app.launchAsNewUser().use { scenario ->
            scenario.logIn(accounts!!.first)
            scenario.onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.menu_my_data, 0) }
            // The My data destination has the same id as its drawer item.
            scenario.awaitDestination(R.id.menu_my_data)
            scenario.onActivity { it.findViewById<View>(R.id.customize_my_interests).performClick() }
            scenario.awaitDestination(R.id.myInterestsFragment)
            assertTrue(scenario.row("Metro").isChecked())
        }
    }

    @Test
    fun checkingARowAgainAddsItBack() {
        app.launchAsNewUser().use { scenario ->
            scenario.onActivity { it.binding.navigationView.menu.performIdentifierAction(R.id.menu_my_interests, 0) }
            scenario.awaitDestination(R.id.myInterestsFragment)
            scenario.row("Metro").performClick()
            awaitOnMap("the metro row unchecked") { !scenario.row("Metro").isChecked() }
            Thread.sleep(400)
            scenario.row("Metro").performClick()
            awaitOnMap("the metro row checked") { scenario.row("Metro").isChecked() }
            // Metro, unchecked and checked again, moves from first to last: metro, bus, taxi
            // becomes bus, taxi, then bus, taxi, metro.
            assertEquals(listOf("bus", "taxi", "metro"), interests())
        }
    }
}
