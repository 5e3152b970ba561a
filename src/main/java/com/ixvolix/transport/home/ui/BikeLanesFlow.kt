/*
 * Maps each upstream Boolean to a tile overlay: MapTiles.BikeLanes for true and null for false, so
 * every input still produces one emission.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.map.wrapper.models.MapTiles
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BikeLanesFlow(
    private val upstream: Flow<Boolean>,
) : Flow<MapTiles?> {
    override suspend fun collect(collector: FlowCollector<MapTiles?>) {
        upstream.collect {
            collector.emit(if (it) MapTiles.BikeLanes else null)
        }
    }
}
