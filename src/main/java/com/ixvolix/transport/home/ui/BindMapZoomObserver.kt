/*
 * Collects zoom values through the fragment's lifecycle flow helper and applies each as the map's
 * minimum zoom for clustering.
 */
package com.ixvolix.transport.home.ui

import binding.MapScreenBinding
import kotlinx.coroutines.flow.Flow

@JvmName("observeMinZoom")
private suspend fun HomeFragment.bindMapZoomObserver(binding: MapScreenBinding, flow: Flow<Float>) {
    compose.bridge.lifecycleFlow(
        lifecycle,
        flow
    ).collect {
        binding.mapView.setMinZoomToCluster(it.toFloat())
    }
}
