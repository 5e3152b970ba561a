/*
 * Turns each Unit signal from an upstream flow into a MapMove.Idle. The event carries the
 * factory's current camera position and visible region, converted to the app's own types.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.google.toMapCameraPosition
import com.ixvolix.map.google.toMapVisibleRegion
import kotlinx.coroutines.flow.FlowCollector
import app.map2.MapMove
import mapsdk.MapObjectFactory

/**
 * 地图静止事件收集器：
 * 每收到一个事件，就把地图当前的相机位置和可见区域作为 MapMove.Idle 发出。
 */
internal class IdleEventCollector(
    private val collector: FlowCollector<MapMove.Idle>,
    private val wrapper: GoogleMapsWrapper,
    private val factory: MapObjectFactory
) : FlowCollector<Unit> {

    /**
     * The Unit value carries no data. Camera and region are read when emit runs, so they show the
     * map as it is at that moment, not when the signal was raised.
     */
    override suspend fun emit(value: Unit) {
        val camera = factory.cameraPosition
        val position = camera.toMapCameraPosition()
        val visibleRegion = factory.projection.visibleRegion
        val region = visibleRegion.toMapVisibleRegion()
        collector.emit(MapMove.Idle(position, region))
    }
}
