/*
 * Opens metro station 103's full stop screen on a fresh launch and checks its two accesses three
 * ways: as markers on the stub map renderer, as rows under the sheet's access tab, and as tap
 * targets that move the map camera onto the tapped access. Each test starts the stub transit
 * server before it and stops it after. The Choreographer is paused during the test and unpaused in
 * the teardown, so the paused frame clock does not carry into later tests.
 */
package com.ixvolix.transport.detail

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.home.map.MapNavDirections
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.R
import java.time.Duration
import navigation.events.NavigationEvents
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubs.host.ShadowMapsRenderer
import stubs.transit.TransitServer
import testing.awaitDestination
import testing.awaitOnMap
import testing.clickInSheet
import testing.launchAsNewUser
import testing.positions
import testing.serviceHoursClock
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline

/**
 * The full stop screen's accesses: metro station 103 "Pla\u00e7a Central" has two (stubs/transit-server/data). The
 * screen is opened with the direction the around view model's openStopDetail sends (StopNavFactory's).
 */
@RunWith(RobolectricTestRunner::class)
class StopScreenAccessesTest {

    /**
     * Application context from Robolectric, used to launch the app and to resolve string
     * resources.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server.
     */
    private val server = TransitServer(serviceHoursClock())

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() {
        stopOnline(server)
        // Runs even when the test fails partway, so later tests do not run with a paused frame
        // clock.
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun theAccessesAreListedDrawnAndATapMovesTheCameraToIt() {
        app.launchAsNewUser().use { scenario ->
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            // Koin's global container hands out the same NavigationEvents instance the app listens
            // to, so this event drives the app's real navigation.
            GlobalContext.get().get<NavigationEvents>().navigate(MapNavDirections.NavToStopDetail("103_metro"))
            scenario.awaitDestination(R.id.publicServiceDetailFragment)
            awaitOnMap("the station's sheet") { "Pla\u00e7a Central" in scenario.sheetTexts() }
            // The test takes the last map the renderer stub created to be the stop screen's map.
            val map = ShadowMapsRenderer.maps().last()
            val rambla = LatLng(41.3874, 2.1694)
            val font = LatLng(41.3866, 2.1707)
            // Markers are compared by exact LatLng equality, so these coordinates must equal the
            // data set's values exactly.
            awaitOnMap("the access markers") { map.positions("marker").containsAll(listOf(rambla, font)) }
            scenario.clickInSheet(app.getString(R.string.transport_stop_detail_access_tab))
            awaitOnMap("the accesses listed") { scenario.sheetTexts().containsAll(listOf("Rambla", "Carrer de la Font")) }
            scenario.clickInSheet("Carrer de la Font")
            awaitOnMap("the camera on the access") {
                // Compared within 1e-5 degrees (about a metre) rather than exactly, so a camera
                // move that lands with floating-point error still passes.
                map.camera().target.let { Math.abs(it.latitude - font.latitude) < 1e-5 && Math.abs(it.longitude - font.longitude) < 1e-5 }
            }
        }
    }
}
