/*
 * Registers a camera listener built from this producer scope, the wrapper and the factory, then
 * suspends until the channel is closed.
 */
package com.ixvolix.map.google.wrapper

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import mapkit.ColorUtilsKt
import mapsdk.MapObjectFactory

/**
 * 扩展函数：生成地图事件。
 * 给地图设置相机监听器，并在通道关闭时清除该监听器。
 */
internal suspend fun ProducerScope<Unit>.produceEvents(
    wrapper: GoogleMapsWrapper,
    factory: MapObjectFactory
) {
    factory.setCameraListener(ColorUtilsKt(this, wrapper, factory))
    // Without this block, the listener would stay registered on the map after the flow is
    // cancelled.
    awaitClose {
        // 通道关闭时移除地图监听器
        factory.setCameraListener(null)
    }
}
