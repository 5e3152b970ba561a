/*
 * Launches the app as a new user against a TransitServer that is started before and stopped after
 * each test, and checks the home map end to end. Each test clicks views inside onActivity, waits
 * for a navigation destination or a polled condition, and then asserts on the last map recorded by
 * ShadowMapsRenderer (camera target, marker positions, shapes), on list texts, or on the intents
 * the app started. Two texts() extensions share one name: RecyclerView.texts() reads only each
 * row's direct TextViews, while View.texts() walks the whole tree. Kotlin picks the RecyclerView
 * one whenever the receiver's static type is RecyclerView.
 */
package com.ixvolix.transport.home

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.R
import com.ixvolix.transport.home.ui.HomeFragment
import kotlinx.coroutines.flow.first
import map.layers.MapLayersFlowUseCase
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.host.ShadowMapsRenderer
import stubs.transit.TransitServer
import testing.awaitOnMap
import testing.awaitDestination
import testing.awaitWithMainLooper
import testing.idleMainLooper
import testing.launchAsNewUser
import testing.positions
import testing.startOnline
import testing.stopOnline

/** The home map from the app's start, with the data loaded from the transit replacement. */
@RunWith(RobolectricTestRunner::class)
class HomeMapTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Unlike AroundStopTest, this server is built without a clock argument.
     */
    private val server = TransitServer()

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() = stopOnline(server)

    @Test
    fun opensOnTheMapWithTheLoadedStopsAroundTheDefaultPosition() {
        app.launchAsNewUser().use {
            // last() is the map created most recently, that is, the map of this launch.
            val map = ShadowMapsRenderer.maps().last()
            // Stop 103 (metro) stands at the default position, 41.387 2.170.
            awaitOnMap("stop markers") { LatLng(41.387, 2.17) in map.positions("marker") }
            // The camera must start within 0.001 degrees of the default position in both latitude
            // and longitude.
            assertTrue(map.camera().target.let { Math.abs(it.latitude - 41.387) < 0.001 && Math.abs(it.longitude - 2.17) < 0.001 })
        }
    }

    @Test
    fun theLocationButtonCentresTheMapOnTheUser() {
        // The permissions are granted before launch, so the app can read the simulated fixes from
        // its start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // Builds a GPS fix with 5 m accuracy and the current time.
        fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis()
        }
        // This fix is in place before launch. The second fix, at stop 104, is the one the button
        // must centre on.
        locations.simulateLocation(fix(41.3893, 2.1515))
        app.launchAsNewUser().use { scenario ->
            val map = ShadowMapsRenderer.maps().last()
            // Uses a tolerance of 1e-4 degrees, tighter than the start test's 0.001.
            fun cameraOn(latitude: Double, longitude: Double) = map.camera().target.let { Math.abs(it.latitude - latitude) < 1e-4 && Math.abs(it.longitude - longitude) < 1e-4 }
            // The user walks to stop 104, then taps the button.
            locations.simulateLocation(fix(41.3795, 2.1815))
            var home: HomeFragment? = null
            // HomeFragment sits in the child fragment manager of a top-level fragment. single()
            // fails the test if zero or several are found.
            scenario.onActivity { a -> home = a.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<HomeFragment>().single() }
            // Exact Double equality is used, because the polled value is the simulated latitude
            // itself. This proves the second fix reached the screen before the button is tested.
            awaitOnMap("the user's position") { home!!.screenSpec.observeLocation().value?.latitude == 41.3795 }
            // A location update alone must not move the camera; only the button does.
            assertFalse(cameraOn(41.3795, 2.1815))
            // The app went to the background and came back: the same map still answers.
            scenario.moveToState(Lifecycle.State.CREATED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            // The button stands above the sheet, where a user can reach it (FabSheetBehavior moves it with the sheet).
            awaitOnMap("the location button above the sheet") {
                var above = false
                // Compares screen y coordinates. The button passes when its bottom (top plus
                // height) is at or above the sheet's top.
                scenario.onActivity { a -> above = a.findViewById<View>(R.id.location_button).bottomOnScreen() <= a.findViewById<View>(R.id.bottom_sheet).topOnScreen() }
                above
            }
            scenario.onActivity { it.findViewById<View>(R.id.location_button).performClick() }
            // Runs the main-thread tasks posted by the click before the camera is polled.
            idleMainLooper()
            awaitOnMap("the camera on the user") { cameraOn(41.3795, 2.1815) }
        }
    }

    @Test
    fun theLayersScreenTurnsOnTheLowEmissionZoneWhichIsKeptAndDrawn() {
        app.launchAsNewUser().use { scenario ->
            scenario.onActivity { it.findViewById<View>(R.id.layers_button).performClick() }
            scenario.awaitDestination(R.id.mapLayersFragment)
            idleMainLooper()
            // The first row is the low-emission zone.
            scenario.onActivity {
                // getChildAt() counts only attached rows, so index 0 needs the list already laid
                // out, which the idleMainLooper() above provides.
                val row = it.findViewById<RecyclerView>(R.id.layers_recycler).getChildAt(0)
                row.findViewById<View>(R.id.transport_type_checked).performClick()
            }
            awaitWithMainLooper {
                // Fetches the use case from Koin's global context and waits for its first emission
                // that contains "zbe_area". This proves the choice was stored before the test
                // leaves the layers screen.
                GlobalContext.get().get<MapLayersFlowUseCase>()(Unit).first { "zbe_area" in it }
            }
            scenario.onActivity { it.findViewById<View>(R.id.back_button).performClick() }
            scenario.awaitDestination(R.id.homeFragment)
            // Back on the home map, the zone must be drawn as at least one polygon.
            awaitOnMap("the zone's polygon") { ShadowMapsRenderer.maps().last().shapes("polygon").isNotEmpty() }
        }
    }

    /** The texts of a list's rows, as shown. */
    private fun RecyclerView.texts() = (0 until childCount).flatMap { i ->
        val row = getChildAt(i)
        // A row that is neither a TextView nor a ViewGroup throws here. Only direct TextView
        // children are read, not nested ones.
        if (row is TextView) listOf(row.text.toString()) else (row as ViewGroup).let { group ->
            (0 until group.childCount).mapNotNull { (group.getChildAt(it) as? TextView)?.text?.toString() }
        }
    }

    @Test
    fun searchListsMatchesFromTheDataAndTheServerAndKeepsTheChosenPlace() {
        app.launchAsNewUser().use { scenario ->
            fun <V : View> view(id: Int): V { var v: V? = null; scenario.onActivity { v = it.findViewById(id) }; return v!! }
            fun shown(id: Int): Boolean { var v: View? = null; scenario.onActivity { v = it.findViewById(id) }; return v?.isShown == true }
            val field = view<EditText>(R.id.search_edit_text)
            scenario.onActivity { field.requestFocus() }
            awaitOnMap("the search sheet") { shown(R.id.layout_search_default) }
            scenario.onActivity { field.setText("Central") }
            // A stop and a line from the loaded data, places from the server's autocomplete.
            awaitOnMap("the results") {
                val texts = view<RecyclerView>(R.id.search_recycler).texts()
                // The section headers Stops, Lines and Places must appear along with the results.
                // The place is matched with startsWith, so extra text after its name still passes.
                texts.containsAll(listOf("Stops", "Pla\u00e7a Central", "Lines", "Sagrada Nord - Pla\u00e7a Central", "Places")) && texts.any { it.startsWith("Mercat de les Flors") }
            }
            scenario.onActivity { field.setText("") }
            idleMainLooper()
            // Clearing the field must bring back the default layout, not the empty-results layout.
            assertTrue(shown(R.id.layout_search_default))
            assertFalse(shown(R.id.layout_search_empty))
            scenario.onActivity { field.setText("Central") }
            // Typing the same query again must list the server's place once more.
            awaitOnMap("the results again") { view<RecyclerView>(R.id.search_recycler).texts().any { it.startsWith("Mercat de les Flors") } }
            scenario.onActivity {
                val list = view<RecyclerView>(R.id.search_recycler)
                (0 until list.childCount).map { list.getChildAt(it) }
                    .first { row -> row.findViewById<TextView?>(R.id.place_title)?.text?.startsWith("Mercat de les Flors") == true }.performClick()
            }
            // The place's details come from the server; the choice is kept as a recent search.
            awaitOnMap("the search closed") { !shown(R.id.layout_search_searching) }
            // The clear, clearFocus and requestFocus steps reopen the search sheet with an empty
            // field, where the recent searches are listed.
            scenario.onActivity { field.setText(""); field.clearFocus(); field.requestFocus() }
            awaitOnMap("the recent search") {
                shown(R.id.layout_search_default) &&
                    view<RecyclerView>(R.id.recent_searches_recycler).texts().any { it.startsWith("Mercat de les Flors") }
            }
        }
    }

    @Test
    fun theCycleNetworkLayerOffersItsLegend() {
        app.launchAsNewUser().use { scenario ->
            scenario.onActivity { assertFalse(it.findViewById<View>(R.id.legend_cycling_button).isShown) }
            // No tile overlay is drawn before the cycle network is turned on.
            assertTrue(ShadowMapsRenderer.maps().last().shapes("tileOverlay").isEmpty())
            scenario.onActivity { it.findViewById<View>(R.id.layers_button).performClick() }
            scenario.awaitDestination(R.id.mapLayersFragment)
            idleMainLooper()
            // The third row is the cycle network.
            scenario.onActivity {
                // Row index 2 is clicked and the screen is left within the same onActivity call.
                it.findViewById<RecyclerView>(R.id.layers_recycler).getChildAt(2).findViewById<View>(R.id.transport_type_checked).performClick()
                it.findViewById<View>(R.id.back_button).performClick()
            }
            scenario.awaitDestination(R.id.homeFragment)
            // Exactly one tile overlay must exist, so turning the layer on must not add it twice.
            awaitOnMap("the bike lanes on the map") { ShadowMapsRenderer.maps().last().shapes("tileOverlay").size == 1 }
            var legend: View? = null
            // The view is looked up again on every poll, so the latest instance is the one checked
            // and later clicked.
            awaitOnMap("the legend button") { scenario.onActivity { legend = it.findViewById(R.id.legend_cycling_button) }; legend!!.isShown }
            scenario.onActivity { legend!!.performClick() }
            scenario.awaitDestination(R.id.genericDialog)
            idleMainLooper()
            // decorView has the static type View, so the recursive texts() collects every label in
            // the dialog.
            assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.texts().containsAll(listOf("Bike lane", "Traffic-calmed street", "Green path")))
        }
    }

    /** Every text under this view, depth first. */
    private fun View.texts(): List<String> = if (this is TextView) listOf(text.toString()) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    @Test
    fun aTransportModeListsItsServicesAndTheStopsAroundNearestFirst() {
        app.launchAsNewUser().use { scenario ->
            fun <V : View> view(id: Int): V { var v: V? = null; scenario.onActivity { v = it.findViewById(id) }; return v!! }
            // The receiver `it` is a View, so this uses the recursive texts() and matches text
            // anywhere inside the row.
            fun RecyclerView.row(text: String) = (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }
            // Returns an empty list while the list or a row's title view is missing, so the poll
            // keeps waiting instead of throwing.
            fun titles() = runCatching { view<RecyclerView>(R.id.around_list).let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() } } }.getOrDefault(emptyList())
            awaitOnMap("the transport modes") { view<RecyclerView>(R.id.service_recycler_view).childCount > 0 }
            scenario.onActivity { view<RecyclerView>(R.id.service_recycler_view).row("Public transport").performClick() }
            // The first service, the city bus, is selected: its stops nearest first.
            awaitOnMap("the bus stops around") { titles() == listOf("Pla\u00e7a Central", "Gran Via - Universitat", "Passeig de la Costa") }
            // around_sections has the static type RecyclerView, so this is the shallow texts(),
            // one entry per direct TextView.
            assertTrue(view<RecyclerView>(R.id.around_sections).texts() == listOf("City bus", "Metro", "All"))
            // All the mode's services: metro 103 (4 m) before bus 1520 (76 m), then metro Universitat.
            scenario.onActivity { view<RecyclerView>(R.id.around_sections).row("All").performClick() }
            // Only the first three titles are checked, so more stops after them do not fail the
            // test.
            awaitOnMap("all the stops around") { titles().take(3) == listOf("Pla\u00e7a Central", "Pla\u00e7a Central", "Universitat") }
            // The static type is View here, so the recursive texts() searches all of the rows'
            // labels for the two durations.
            assertTrue(view<View>(R.id.around_list).texts().containsAll(listOf("0 min", "1 min")))
        }
    }

    @Test
    fun aPlaceChosenInSearchShowsItsSheetWithTheStopsAroundAndItsDirections() {
        app.launchAsNewUser().use { scenario ->
            fun <V : View> view(id: Int): V { var v: V? = null; scenario.onActivity { v = it.findViewById(id) }; return v!! }
            val field = view<EditText>(R.id.search_edit_text)
            scenario.onActivity { field.requestFocus() }
            awaitOnMap("the search sheet") { runCatching { view<View>(R.id.layout_search_default).isShown }.getOrDefault(false) }
            scenario.onActivity { field.setText("Mercat") }
            awaitOnMap("the place found") { view<RecyclerView>(R.id.search_recycler).texts().any { it.startsWith("Mercat de les Flors") } }
            scenario.onActivity {
                val list = view<RecyclerView>(R.id.search_recycler)
                (0 until list.childCount).map { list.getChildAt(it) }
                    .first { row -> row.findViewById<TextView?>(R.id.place_title)?.text?.startsWith("Mercat de les Flors") == true }.performClick()
            }
            // Collects every text in the container, or an empty list while it cannot be read.
            fun sheet() = runCatching { view<View>(R.id.container).texts() }.getOrDefault(emptyList())
            awaitOnMap("the place sheet") { sheet().contains("Mercat de les Flors") }
            // The stops of the first service, the city bus, around the place (not the map's centre), nearest first.
            fun rows() = runCatching { view<RecyclerView>(R.id.second_list).let { list -> (0 until list.childCount).map { list.getChildAt(it).texts() } } }.getOrDefault(emptyList())
            // Each row's first text is its stop name, and the names are compared in order, nearest
            // first.
            awaitOnMap("the stops around the place") { rows().map { it.first() } == listOf("Pla\u00e7a Central", "Gran Via - Universitat", "Passeig de la Costa") }
            assertTrue(rows().first().contains("6 min"))
            // Go opens the directions to the place, with the address its details gave.
            scenario.onActivity { it.findViewById<View>(R.id.go_button).performClick() }
            idleMainLooper()
            // nextStartedActivity removes the intent it returns, so the check after Report sees
            // the next one.
            val directions = shadowOf(app).nextStartedActivity.dataString!!
            // The intent's data string is passed as the assertion message, so a failure shows the
            // whole URI.
            assertTrue(directions, "destination_place_id=pl-mercat-flors" in directions && "destination=Carrer+de+la+Rambla+91" in directions)
            // Report writes to the configuration's contact address (stubs/remote-config/template.json).
            scenario.onActivity { it.findViewById<View>(R.id.report_button).performClick() }
            idleMainLooper()
            assertEquals(Uri.parse("mailto:contact@transit-agency.example"), shadowOf(app).nextStartedActivity?.data)
        }
    }
}

/**
 * getLocationOnScreen fills the array with x and y, and index 1 is the top's y.
 */
private fun View.topOnScreen(): Int = IntArray(2).also { getLocationOnScreen(it) }[1]
private fun View.bottomOnScreen(): Int = topOnScreen() + height
