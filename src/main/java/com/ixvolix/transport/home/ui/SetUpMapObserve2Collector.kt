/*
 * Records each map move's camera latitude, longitude and zoom in the view model's
 * lastCameraPosition, then applies the same zoom to the map view.
 */
package com.ixvolix.transport.home.ui

import app.map2.MapMove

internal class HomeFragmentSetUpMapObserve2Collector(private val fragment: HomeFragment) : kotlinx.coroutines.flow.FlowCollector<
        MapMove> {
    override suspend fun emit(it: MapMove) {
        fragment.viewModel().lastCameraPosition.value =
            Triple(
                it.cameraPosition.latLng.latitude,
                it.cameraPosition.latLng.longitude,
                it.cameraPosition.zoom
            )
        // This runs after the store, so lastCameraPosition already holds this move's zoom when
        // setZoomLevel is called.
        fragment.binding().map.setZoomLevel(it.cameraPosition.zoom)
    }
}
