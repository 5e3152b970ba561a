/*
 * Forwards each MapConfiguration from the flow to the map view in the binding, unchanged and with
 * no filtering.
 */
package com.ixvolix.transport.home.ui

import binding.MapScreenBinding
import kotlinx.coroutines.flow.FlowCollector
import app.map2.MapConfiguration

internal class BindMapConfigurationCollector(
    private val binding: MapScreenBinding,
) : FlowCollector<MapConfiguration> {
    override suspend fun emit(`value`: MapConfiguration) {
        binding.mapView.setMapConfiguration(value)
    }
}
