/*
 * Drives the map engine from the app's Koin graph against a shadowed maps renderer inside a
 * Robolectric activity. The wrapper goes through create, start and resume before anything is
 * drawn. It then shows markers, reports a marker click, moves the camera, draws a polyline and
 * clusters a crowd of markers. Drawing does not finish inside setMapDrawables, so each check that
 * follows it polls with waitFor. The renderer shadow records maps and their shapes with
 * properties, and the assertions read those back.
 */
package com.ixvolix.map

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import app.map2.MapDrawables
import app.map3.MapLifecycleCallbacks
import app.mapwrapper.MapWrapperFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.ixvolix.belvotra.R
import com.ixvolix.map.google.wrapper.GoogleMapsWrapper
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapPolyline
import com.ixvolix.map.wrapper.models.MapThemedIcon
import com.ixvolix.map.wrapper.models.MarkerIconKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.ShadowMapsRenderer

@RunWith(RobolectricTestRunner::class)
class MapEngineTest {

    @After
    fun stop() = stopKoin()

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, which allows
     * about 5 s for work on other threads. It then asserts the condition once more, so a timeout
     * fails with the message in what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what, condition())
    }

    @Test
    fun theMapShowsItemsAndClustersReportsClicksMovesTheCameraAndDrawsShapes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The engine as MapView gets it: the MapWrapperFactory that mapModule registers.
        val wrapper = GlobalContext.get().get<MapWrapperFactory>().create(activity, null, 0)
        assertTrue(wrapper is GoogleMapsWrapper)
        // Clustering is switched on before the view is created and drawables are set.
        wrapper.setClusteringEnabled(true)
        activity.setContentView(wrapper.mapView)
        (wrapper as MapLifecycleCallbacks).createMapView(null)
        // Follows createMapView in the lifecycle's order: create, then start, then resume.
        wrapper.startMapView()
        wrapper.resumeMapView()
        // The latest map is this test's: one made by an earlier screen may still be there.
        waitFor("the map gets ready") { ShadowMapsRenderer.maps().lastOrNull()?.get("setOnMarkerClickListener") != null }
        // Read only after the wait, so that the last recorded map is the one this test created.
        val map = ShadowMapsRenderer.maps().last()

        val clicked = mutableListOf<String>()
        // Collects the ids of the markers the wrapper reports as clicked.
        wrapper.setOnMarkerClickListener { clicked += it.id }
        val icon = MarkerIconKey.Resource(MapThemedIcon.Resource(R.drawable.ic_marker_error))
        val stops = listOf(
            MapMarker("a", MapLatLng(41.3851, 2.1734), "Stop A", markerKey = icon),
            MapMarker("b", MapLatLng(41.4036, 2.1744), "Stop B", markerKey = icon),
            MapMarker("c", MapLatLng(41.3809, 2.1228), "Stop C", markerKey = icon),
        )
        wrapper.setMapDrawables(MapDrawables(markers = stops))
        // Three items stay below the renderer's threshold of four: one marker each.
        waitFor("a marker for each item") { map.shapes("marker").size == 3 }
        val positions = stops.map { LatLng(it.position.latitude, it.position.longitude) }
        // Compared as sets, since nothing fixes the order in which the renderer adds markers.
        assertEquals(positions.toSet(), map.shapes("marker").map { it.get("position") }.toSet())

        val markerB = map.shapes("marker").single { it.get("position") == positions[1] }
        // The shadow's click result is true, and the listener receives the id of the item behind
        // that marker.
        assertEquals(true, map.click(markerB))
        assertEquals(listOf("b"), clicked)

        // With the move not animated, the camera is already at its target when the call returns.
        wrapper.moveCameraWithZoom(MapLatLng(41.40, 2.17), 15f, false, 0)
        assertEquals(LatLng(41.40, 2.17), map.camera().target)
        assertEquals(15f, map.camera().zoom)
        wrapper.moveCameraToBounds(50, 0, listOf(MapLatLng(41.35, 2.10), MapLatLng(41.45, 2.22)), false)
        val bounds = LatLngBounds(LatLng(41.35, 2.10), LatLng(41.45, 2.22))
        assertTrue(bounds.contains(map.camera().target))
        // The bounds span 0.10 degrees of latitude by 0.12 of longitude. Only a zoom range is
        // checked, because the exact value depends on the view size and padding.
        assertTrue("zoomed out to the bounds: ${map.camera().zoom}", map.camera().zoom in 9f..14f)

        val line = MapPolyline(points = listOf(MapLatLng(41.38, 2.17), MapLatLng(41.39, 2.18)), color = Color.RED)
        // Six markers sit 0.0002 degrees apart in latitude, a spread of 0.001 degrees, close
        // enough to form one cluster.
        val crowd = (0 until 6).map { MapMarker("n$it", MapLatLng(41.39 + it * 0.0002, 2.16), "Near $it", markerKey = icon) }
        wrapper.setMapDrawables(MapDrawables(markers = crowd, polylines = listOf(line)))
        waitFor("the polyline") { map.shapes("polyline").size == 1 }
        val polyline = map.shapes("polyline").single()
        assertEquals(listOf(LatLng(41.38, 2.17), LatLng(41.39, 2.18)), polyline.get("points"))
        assertEquals(Color.RED, polyline.get("color"))
        // Six items close together pass the threshold: one cluster marker stands for them.
        waitFor("one cluster marker") { map.shapes("marker").size == 1 }
        // Idles for about 200 ms more, so that a later redraw that split the cluster would show in
        // the next check.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(1, map.shapes("marker").size)
    }
}
