/*
 * Turns each Unit signal from upstream into a MapMove.Start carrying the map's current camera
 * position and visible region.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.google.toMapCameraPosition
import com.ixvolix.map.google.toMapVisibleRegion
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.flow.FlowCollector
import app.map2.MapMove

class MapEventsCollector(
    private val downstream: FlowCollector<MapMove.Start>,
    private val wrapper: GoogleMapsWrapper,
    private val map: GoogleMap
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        // Skipped when clusterManager is null; the items are cleared before the move event reaches
        // downstream.
        wrapper.clusterManager?.clearItems()
        downstream.emit(
            MapMove.Start(
                cameraPosition = map.cameraPosition.toMapCameraPosition(),
                visibleRegion = map.projection.visibleRegion.toMapVisibleRegion()
            )
        )
    }
}
