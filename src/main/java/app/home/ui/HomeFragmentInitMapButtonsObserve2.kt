/*
 * Keeps the map in step with the selected-marker set from the flow. When the set is not empty, the
 * camera moves to its first marker and a callback that opens that marker's info window is stored.
 * The whole set is then handed to the map.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.Lifecycle
import binding.MapScreenBinding
import com.ixvolix.map.wrapper.models.MapMarker

internal suspend fun observeSelectedMarkers(
    lifecycle: Lifecycle,
    flows: kotlinx.coroutines.flow.Flow<Set<MapMarker>>,
    binding: MapScreenBinding,
    fragment: HomeFragment,
) {
    with(fragment) {
        flows.lifecycleFlow(lifecycle).collect {
            // Only the first marker steers the camera. An empty set moves nothing and leaves the
            // previous callback in place.
            val selected = it.firstOrNull()
            if (selected != null) {
                binding.map.animateCameraTo(
                    selected.position, true, 250
                )
                markerCallback = {
                    binding.map.apply {
                        // The marker is looked up by id when the callback runs, so nothing happens
                        // if no marker with that id exists.
                        getMarkerById(selected.id)?.showInfoWindow()
                    }
                }
            }
            binding.map.setSelectedMarkers(it)
        }
    }
}
