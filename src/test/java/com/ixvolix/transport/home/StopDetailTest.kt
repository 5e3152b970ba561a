package com.ixvolix.transport.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubs.host.ShadowMapsRenderer
import stubs.transit.TransitServer
import testing.awaitOnMap
import testing.launchAsNewUser
import testing.positions
import testing.serviceHoursClock
import testing.sheetTexts
import testing.startOnline
import testing.stopOnline

/** The stop detail sheet, opened from a stop's marker on the home map. */
@RunWith(RobolectricTestRunner::class)
class StopDetailTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer(serviceHoursClock())

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() {
        stopOnline(server)
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun tappingAStopShowsItsNameLinesAndArrivals() {
        // Metro stop 103 "Pla\u00e7a Central": M1 both ways, M3 to Sagrada Nord.
        app.launchAsNewUser().use { scenario ->
            // The real-time icon pulses without end: from here frames run only as the clock moves, so idling ends.
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            val map = ShadowMapsRenderer.maps().last()
            awaitOnMap("stop markers") { LatLng(41.387, 2.17) in map.positions("marker") }
            val stop = map.shapes("marker").first { it.get("position") == LatLng(41.387, 2.17) }
            scenario.onActivity { map.click(stop) }
            awaitOnMap("the stop's sheet") { "Pla\u00e7a Central" in scenario.sheetTexts() }
            val notAvailable = app.getString(R.string.commons_marker_detail_real_times_not_available)
            // Each line row reads "<line> to <headsign>: <first arrival>, <second arrival>. <alerts>".
            fun hasArrival(texts: List<String>, headsign: String) = texts.any {
                it.contains(" to $headsign: ") && !it.contains(" to $headsign: ,") && !it.contains(notAvailable)
            }
            awaitOnMap("M1 and M3 with arrivals") {
                scenario.sheetTexts().let { texts -> listOf("Port Vell", "Hospital Cl\u00ednic", "Sagrada Nord").all { hasArrival(texts, it) } }
            }
            // Each line row (its badge) reads the line's code.
            assertTrue(scenario.sheetTexts().let { texts -> listOf("M1 to Port Vell: ", "M3 to Sagrada Nord: ").all { row -> texts.any { it.startsWith(row) } } })
            assertTrue(map.camera().target.let { Math.abs(it.latitude - 41.387) < 1e-4 && Math.abs(it.longitude - 2.17) < 1e-4 })
        }
    }
}
