/*
 * A Flow of MapMove.Idle that collects an upstream Unit flow through an IdleEventCollector.
 */
package com.ixvolix.map.google.wrapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.map2.MapMove
import mapsdk.MapObjectFactory

/**
 * 地图静止事件流：
 * 收集回调流，并通过 IdleEventCollector 把每个事件转换为 MapMove.Idle。
 */
internal class IdleEventFlow(
    private val builder: Flow<Unit>,
    private val wrapper: GoogleMapsWrapper,
    private val factory: MapObjectFactory
) : Flow<MapMove.Idle> {

    override suspend fun collect(collector: FlowCollector<MapMove.Idle>) {
        // with(builder) makes collect resolve to the upstream flow, so every new collection of
        // this flow collects builder again.
        with(builder) { collect(IdleEventCollector(collector, wrapper, factory)) }
    }
}
