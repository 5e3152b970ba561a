package com.ixvolix.transport.line

import android.app.Application
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixvolix.belvotra.MainActivity
import com.google.android.gms.maps.model.LatLng
import com.ixvolix.belvotra.R
import java.io.File
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import android.net.Uri
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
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

/** The line detail screen, opened from a line of a stop's sheet on the home map (metro stop 103, "Plaça Central"). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineDetailTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer(serviceHoursClock())

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() {
        stopOnline(server)
        ShadowChoreographer.setPaused(false)
    }

    private companion object {
        /** The stop sheet's row of M1 towards Hospital Clinic: "<line's code> to <headsign>: <times>". */
        const val M1_TO_CLINIC = "M1 to Hospital Cl\u00ednic:"
        val M1_STOPS = listOf("Hospital Cl\u00ednic", "Universitat", "Pla\u00e7a Central", "Port Vell")
    }

    /** The stops of the shown trip, in order (the list comes last; the direction switch above it shows headsigns). */
    private fun ActivityScenario<MainActivity>.route() = sheetTexts().filter { it in M1_STOPS }.takeLast(M1_STOPS.size)

    /** A metro shape's points as the data set (stubs/transit-server/data) has them, in order. */
    private fun shapePoints(shapeId: String) = Json.parseToJsonElement(File("stubs/transit-server/data/shapes.json").readText())
        .jsonObject.getValue("metro").jsonArray.map { it.jsonObject }
        .filter { it.getValue("shape_id").jsonPrimitive.content == shapeId }
        .sortedBy { it.getValue("shape_pt_sequence").jsonPrimitive.int }
        .map { LatLng(it.getValue("shape_pt_lat").jsonPrimitive.double, it.getValue("shape_pt_lon").jsonPrimitive.double) }

    /** The points of the polyline drawn in M1's colour (the selected trip's; the other one is grey). */
    private fun ShadowMapsRenderer.Host.selectedShape() =
        shapes("polyline").filter { it.get("color") == 0xFFD52B1E.toInt() }.map { it.get("points") }.singleOrNull()

    @Test
    fun aLineOfAStopSheetOpensItsDetailWithItsShapeAndStopsAndTheSwitchShowsTheOtherWay() {
        app.launchAsNewUser().use { scenario ->
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            val map = ShadowMapsRenderer.maps().last()
            awaitOnMap("stop markers") { LatLng(41.387, 2.17) in map.positions("marker") }
            scenario.onActivity { map.click(map.shapes("marker").first { it.get("position") == LatLng(41.387, 2.17) }) }
            awaitOnMap("the stop's M1 to Hospital Clinic") { scenario.sheetTexts().any { it.startsWith(M1_TO_CLINIC) } }
            scenario.clickInSheet { it.startsWith(M1_TO_CLINIC) }
            scenario.awaitDestination(R.id.lineDetailFragment)
            // Opened at stop 103 towards Hospital Clinic: the name, that trip's stops, and on the map both trips' shapes,
            // the selected one in the line's colour.
            awaitOnMap("the line's name and its stops towards Hospital Clinic") {
                "Hospital Cl\u00ednic - Port Vell" in scenario.sheetTexts() &&
                    scenario.route() == listOf("Port Vell", "Pla\u00e7a Central", "Universitat", "Hospital Cl\u00ednic")
            }
            val lineMap = ShadowMapsRenderer.maps().last()
            awaitOnMap("the shape towards Hospital Clinic") { lineMap.selectedShape() == shapePoints("M1_1") }
            assertEquals(2, lineMap.shapes("polyline").size)
            scenario.clickInSheet("Port Vell")
            awaitOnMap("the stops towards Port Vell") {
                scenario.route() == listOf("Hospital Cl\u00ednic", "Universitat", "Pla\u00e7a Central", "Port Vell")
            }
            awaitOnMap("the shape towards Port Vell") { lineMap.selectedShape() == shapePoints("M1_0") }
            // Report writes to the configuration's contact address (stubs/remote-config/template.json).
            scenario.clickInSheet(app.getString(R.string.transport_sheet_toolbar_report))
            assertEquals(Uri.parse("mailto:contact@transit-agency.example"), shadowOf(app).nextStartedActivity?.data)
        }
    }
}
