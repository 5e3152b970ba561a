/*
 * Drives the route planner under Robolectric, reaching it by taps from a station's access and by
 * navigation events from other screens. Each test launches MainActivity as a new user, opens the
 * planner and polls the views and the shadow map until the expected texts or shapes appear. Setup
 * and teardown run in a fixed order around each test. The extensions openPlanner, awaitEnds,
 * tapRow and tap wrap navigation, end checks and clicks so each test reads as a user's steps.
 */
package com.ixvolix.route

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import androidx.navigation.NavDirections
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import addresses.FavoriteAddressRepository
import app.createplace.CreateMyPlaceFragmentDirections
import app.favorites2.FavoriteAddress
import app.transport.TransportInputs
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.MainActivity
import com.ixvolix.belvotra.R
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.routes.PlaceSelection
import navigation.events.NavigationEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import stubs.directions.DirectionsServer
import stubs.host.ShadowMapsRenderer
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.awaitWithMainLooper
import testing.launchAsNewUser
import testing.clickInSheet
import testing.positions
import testing.serviceHoursClock
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline
import testing.viewTexts
import com.ixvolix.commons.location.Location as Point

/**
 * The route planner (RouteInputFragment) from the places that open it, with the user at 41.3893 2.1515 and the
 * directions stand-in answering straight-line walks. The station's sheet draws vector icons: native graphics.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RouteInputTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The transit server runs on the clock from serviceHoursClock(); start brings it online with
     * the app and stop takes it down.
     */
    private val server = TransitServer(serviceHoursClock())
    /**
     * JUnit builds a new test instance for every test, so each test gets a fresh directions
     * server, and denying set by one test never reaches another.
     */
    private val directions = DirectionsServer()
    /**
     * Same point as the simulated GPS fix, so it is also the expected first point of the drawn
     * route.
     */
    private val user = Point(41.3893, 2.1515)
    /**
     * Used as a destination; the opening test renames a copy and keeps its coordinates.
     */
    private val market = PlaceSelection("Mercat de les Flors", Point(41.3826, 2.1722), null)

    @Before
    fun start() {
        app.startOnline(server)
        directions.start()
        // Set after directions.start() so the Koin property under this name holds the running
        // server's base URL.
        GlobalContext.get().setProperty("mapsApiBaseUrl", directions.baseUrl)
        // Permissions come before the simulated fix, so the app is allowed to read the location it
        // is given.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // The fix is stamped with the current time and an accuracy of 5 m.
            latitude = user.latitude; longitude = user.longitude; accuracy = 5f; time = System.currentTimeMillis()
        })
    }

    @After
    fun stop() {
        directions.shutdown()
        stopOnline(server)
        // If an await throws, the test's own setPaused(false) never runs; resetting here keeps a
        // paused choreographer from reaching the next test.
        ShadowChoreographer.setPaused(false)
    }

    /**
     * Navigates through the app's NavigationEvents and blocks until the planner is the current
     * destination, even when it already was.
     */
    private fun ActivityScenario<MainActivity>.openPlanner(directions: NavDirections) {
        GlobalContext.get().get<NavigationEvents>().navigate(directions)
        awaitDestination(R.id.routeInputFragment)
    }

    /**
     * Each field must hold exactly one text equal to the given one; the label "origin to
     * destination" names the wait when it times out.
     */
    private fun ActivityScenario<MainActivity>.awaitEnds(origin: String, destination: String) = awaitOnMap("$origin to $destination") {
        viewTexts(R.id.origin) == listOf(origin) && viewTexts(R.id.destination) == listOf(destination)
    }

    /**
     * Clicks the first direct child whose text starts with the prefix. Every child checked before
     * the match must be a TextView, and a missing match makes first throw.
     */
    private fun ActivityScenario<MainActivity>.tapRow(list: Int, text: String) = onActivity { activity ->
        val rows = activity.findViewById<android.view.ViewGroup>(list)
        (0 until rows.childCount).map(rows::getChildAt).first { (it as android.widget.TextView).text.startsWith(text) }.performClick()
    }

    private fun ActivityScenario<MainActivity>.tap(id: Int) = onActivity { it.findViewById<View>(id).performClick() }

    @Test
    fun opensFromEachCallerWithItsDestinationFromTheUsersLocation() {
        app.launchAsNewUser().use { scenario ->
            // The home: station 103's marker, then one of its accesses in the sheet (frames run as the clock moves, as
            // in StopDetailTest: the real-time icon pulses without end).
            ShadowChoreographer.setPaused(true)
            // A 16 ms frame delay lets the paused choreographer run frames only as the clock
            // moves.
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            // The newest shadow map is the one drawn by the activity just launched.
            val map = ShadowMapsRenderer.maps().last()
            awaitOnMap("stop markers") { LatLng(41.387, 2.17) in map.positions("marker") }
            // The marker is picked by its exact position, the same LatLng the previous wait looked
            // for.
            scenario.onActivity { map.click(map.shapes("marker").first { it.get("position") == LatLng(41.387, 2.17) }) }
            awaitOnMap("the station's sheet") { "Pla\u00e7a Central" in scenario.sheetTexts() }
            scenario.clickInSheet(app.getString(R.string.transport_stop_detail_access_tab))
            awaitOnMap("the accesses listed") { "Carrer de la Font" in scenario.sheetTexts() }
            scenario.clickInSheet("Carrer de la Font")
            scenario.awaitDestination(R.id.routeInputFragment)
            // The origin shows the my-location label because the planner starts from the user's
            // own position.
            scenario.awaitEnds(app.getString(R.string.home_my_location), "Carrer de la Font")
            ShadowChoreographer.setPaused(false)
            // The create-my-place screen's and the stop screen's directions, as their factories build them.
            scenario.openPlanner(CreateMyPlaceFragmentDirections.NavToRouteInputFragmentFromCreateMyPlace(market.copy(name = "Gym")))
            // The copy keeps the market's coordinates, so only the name shows that the passed
            // selection reached the destination field.
            scenario.awaitEnds(app.getString(R.string.home_my_location), "Gym")
            scenario.openPlanner(GlobalContext.get().get<TransportInputs>().showRouteDirectionsFromStopDetail(market))
            scenario.awaitEnds(app.getString(R.string.home_my_location), "Mercat de les Flors")
        }
    }

    @Test
    fun anEndIsChangedBySearchingAPlaceByAFavouriteAddressOrBySwapping() {
        // The favourite is stored before launch, so the destination picker already lists it.
        awaitWithMainLooper {
            GlobalContext.get().get<FavoriteAddressRepository>()
                .upsertFavoriteAddress(FavoriteAddress(1, "Gym", "Gran Via 585", 41.3864, 2.1641, AddressIcon.Gym, 0, 0))
        }
        app.launchAsNewUser().use { scenario ->
            scenario.openPlanner(GlobalContext.get().get<TransportInputs>().showRouteDirections(market))
            scenario.tap(R.id.origin)
            // Typing into the search field is what triggers the place search whose rows are polled
            // next.
            scenario.onActivity { it.findViewById<EditText>(R.id.search_edit_text).setText("Port Vell") }
            awaitOnMap("the place found") { scenario.viewTexts(R.id.search_results).any { it.startsWith("Port Vell") } }
            scenario.tapRow(R.id.search_results, "Port Vell")
            scenario.awaitEnds("Port Vell", "Mercat de les Flors")
            scenario.tap(R.id.destination)
            awaitOnMap("the user's places") { "Gym" in scenario.viewTexts(R.id.favorite_addresses) }
            scenario.tapRow(R.id.favorite_addresses, "Gym")
            scenario.awaitEnds("Port Vell", "Gym")
            // Swapping exchanges both ends, so each shows the other's text.
            scenario.tap(R.id.swap_button)
            scenario.awaitEnds("Gym", "Port Vell")
        }
    }

    @Test
    fun theRoutesAreListedAndTheFirstIsDrawn() {
        app.launchAsNewUser().use { scenario ->
            scenario.openPlanner(GlobalContext.get().get<TransportInputs>().showRouteDirections(market))
            // 1.9 km straight from the user to the market: 23 minutes' walk at 5 km/h, one walking step.
            awaitOnMap("the route") { scenario.viewTexts(R.id.routes) == listOf("23 min · 1.9 km\nWalk 1.9 km") }
            // Exactly one polyline must exist: only the first listed route is drawn.
            val line = ShadowMapsRenderer.maps().last().shapes("polyline").single().get("points") as List<*>
            // A straight-line walk has only its two ends.
            assertEquals(2, line.size)
            // A tolerance of 1e-5 degrees is about 1.1 m of latitude at this point.
            listOf(user, market.coordinates).zip(line.map { it as LatLng }).forEach { (want, got) ->
                assertTrue("$got", Math.abs(want.latitude - got.latitude) < 1e-5 && Math.abs(want.longitude - got.longitude) < 1e-5)
            }
        }
    }

    @Test
    fun noRouteAndTheServersErrorStatusShowTheRouteError() {
        app.launchAsNewUser().use { scenario ->
            scenario.openPlanner(GlobalContext.get().get<TransportInputs>().showRouteDirections(PlaceSelection("Here", user, null)))
            awaitOnMap("no route") { scenario.viewTexts(R.id.route_error) == listOf(app.getString(R.string.route_input_no_results)) }
            // From here the directions server refuses requests, so the next planning gets its
            // error status instead of results.
            directions.denying = true
            scenario.openPlanner(GlobalContext.get().get<TransportInputs>().showRouteDirections(market))
            awaitOnMap("the refusal") { scenario.viewTexts(R.id.route_error) == listOf(app.getString(R.string.route_input_error)) }
            // After a refusal no routes are listed, only the error.
            assertEquals(emptyList<String>(), scenario.viewTexts(R.id.routes))
        }
    }
}
