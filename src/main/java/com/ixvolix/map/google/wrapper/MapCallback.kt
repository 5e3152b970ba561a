/*
 * Bridges the map SDK's ready callback to a suspended coroutine by resuming it with the ready
 * MapObjectFactory.
 */
package com.ixvolix.map.google.wrapper

import kotlin.coroutines.Continuation
import mapsdk.MapObjectFactory
import mapsdk.MapReadyListener

/**
 * 地图就绪回调：地图准备好后，用地图对象恢复等待中的协程。
 *
 * @param continuation 等待地图对象的协程
 */
internal class MapCallback(
    private val continuation: Continuation<MapObjectFactory>
) : MapReadyListener {
    /**
     * 地图准备就绪时的回调方法
     *
     * @param factory 已准备好的地图对象
     */
    override fun onMapReady(factory: MapObjectFactory) {
        // A continuation may be resumed only once, so each instance must receive at most one
        // onMapReady call.
        continuation.resumeWith(Result.success(factory))
    }
}
