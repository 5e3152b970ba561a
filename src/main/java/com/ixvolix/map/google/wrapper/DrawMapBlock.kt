/*
 * Brings the map in line with the wrapper's pending objects. Diffs for markers, polylines,
 * circles, polygons and tiles are worked out in parallel child coroutines. Once all have finished,
 * the diffs are written back to the wrapper under drawMutex and marker drawables are generated.
 * drawMapOverlays then runs on the settings' dispatcher while the lock is still held.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapPolygon
import com.ixvolix.map.wrapper.models.MapPolyline
import com.google.android.gms.maps.GoogleMap
import app.dispatchers.FrontCoroutinesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.map.DiffResult
import app.map.MapClusterItem

/*
 * Computes the diffs of all map objects in parallel, stores them in the wrapper under the draw lock
 * and draws them on the map dispatcher.
 */
suspend fun CoroutineScope.drawMapBlock(instance: GoogleMapsWrapper, map: GoogleMap) {
    // The caller must already hold drawMutex, since kotlinx Mutex.unlock throws
    // IllegalStateException when the mutex is not locked; the lock is taken again only once the
    // diffs are built.
    instance.drawMutex.unlock()

    var markerDiff: DiffResult<MapClusterItem>? = null
    var overlayMarkerDiff: DiffResult<MapClusterItem>? = null
    var polylineDiff: DiffResult<MapPolyline>? = null
    var circleDiff: DiffResult<Any>? = null
    var polygonDiff: DiffResult<MapPolygon>? = null
    var bikeLaneDiff: DiffResult<Any>? = null
    var clearInfo = false

    // A marker change takes priority: it also takes the overlay diff and sets clearInfo, while an
    // overlay change alone takes only the overlay diff. A marker diff with stale items is rebuilt
    // against newMarkers and the drawn markers.
    val markersTask = async {
        val overlayMarkers = instance.overlayMarkerDiff
        if (instance.markerDiff?.hasChanges == true) {
            markerDiff = instance.markerDiff
            if (markerDiff?.containsStaleItems() == true) {
                markerDiff = fixDiffForStaleItems(markerDiff!!, instance.newMarkers, instance.mapDrawables.markers)
            }
            overlayMarkerDiff = overlayMarkers
            clearInfo = true
        } else if (overlayMarkers?.hasChanges == true) {
            overlayMarkerDiff = overlayMarkers
        }
    }
    val polylineTask = async {
        polylineDiff = instance.calculateDiff(instance.newPolylines, instance.mapDrawables.polylines)
    }
    val circleTask = async {
        circleDiff = instance.generateCircleDiff()
    }
    val polygonTask = async {
        polygonDiff = instance.calculateDiff(instance.newPolygons, instance.mapDrawables.polygons)
    }
    val bikeLaneTask = async {
        bikeLaneDiff = instance.generateTiledDrawablesDiff()
    }
    // Awaited first because clearInfo, set only here, picks the branch below.
    awaitAll(markersTask)

    // When markers changed, polylines, circles and polygons are cleared in parallel using their
    // new diffs; the tile diff is not cleared here.
    if (clearInfo) {
        awaitAll(polylineTask, circleTask, polygonTask, bikeLaneTask)
        val clearPolylineTask = async {
            clearPolylines(polylineDiff, instance)
        }
        val clearCircleTask = async {
            clearCircles(circleDiff, instance)
        }
        val clearPolygonTask = async {
            clearPolygons(polygonDiff, instance)
        }
        awaitAll(clearPolylineTask, clearCircleTask, clearPolygonTask)
    } else {
        awaitAll(polylineTask, circleTask, polygonTask, bikeLaneTask)
    }
    fun singleThreadColorDispatcher() = (instance.mapSettings.value as FrontCoroutinesParams).dispatchers.dispatcher()

    // Every stored diff is replaced, so one left unset becomes null: unchanged markers with
    // changed overlays leave instance.markerDiff null.
    instance.drawMutex.withLock {
        instance.markerDiff = markerDiff
        instance.overlayMarkerDiff = overlayMarkerDiff
        instance.polylineDiff = polylineDiff
        instance.circleDiff = circleDiff
        instance.polygonDiff = polygonDiff
        instance.tilesDiff = bikeLaneDiff
        instance.generateDrawablesForMarkers()
        //suspend here
        withContext(singleThreadColorDispatcher()) {
            drawMapOverlays(
                clearInfo = clearInfo,
                instance = instance,
                map = map,
            )
        }
    }
}
