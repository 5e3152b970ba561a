/*
 * A Flow of MapMove.Move that collects an upstream Unit flow through a MoveEventCollector.
 */
package com.ixvolix.map.google.wrapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.map2.MapMove
import mapsdk.MapObjectFactory

/**
 * 地图移动事件流：
 * 收集回调流，并通过 MoveEventCollector 把每个事件转换为 MapMove.Move。
 */
internal class MoveEventFlow(
    private val builder: Flow<Unit>,
    private val wrapper: GoogleMapsWrapper,
    private val factory: MapObjectFactory
) : Flow<MapMove.Move> {
    override suspend fun collect(collector: FlowCollector<MapMove.Move>) {
        // with(builder) makes collect resolve to the upstream flow, so every new collection of
        // this flow collects builder again.
        with(builder) { collect(MoveEventCollector(collector, wrapper, factory)) }
    }
}
