/*
 * Waits one second, then clears caches and redraws the map. Cancelling during the delay skips both
 * steps.
 */
package com.ixvolix.map.google.wrapper

import kotlinx.coroutines.delay

/**
 * 防抖重绘标记：等待 1 秒后清理缓存并重新绘制地图。
 */
internal suspend fun GoogleMapsWrapper.redrawMarkersWithDebounce() {
    delay(1000)

    clearCaches()

    this@redrawMarkersWithDebounce.drawMap()
}
