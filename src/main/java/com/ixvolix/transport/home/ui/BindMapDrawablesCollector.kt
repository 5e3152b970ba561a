/*
 * Forwards each MapDrawables value from the flow to the map view in the binding, unchanged and
 * with no filtering.
 */
package com.ixvolix.transport.home.ui

import binding.MapScreenBinding
import kotlinx.coroutines.flow.FlowCollector
import app.map2.MapDrawables

internal class BindMapDrawablesCollector(
    private val binding: MapScreenBinding,
) : FlowCollector<MapDrawables> {
    override suspend fun emit(`value`: MapDrawables) {
        binding.mapView.setMapDrawables(value)
    }
}
