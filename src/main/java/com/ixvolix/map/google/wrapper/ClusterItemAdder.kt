/*
 * Wraps a map marker in a MapClusterItem and adds it to the holder's cluster cache while the
 * cache's write lock is held, then returns the new item to the caller.
 */
package com.ixvolix.map.google.wrapper

import clustering.ClusterCacheHolder
import com.ixvolix.map.wrapper.models.MapMarker
import java.util.concurrent.locks.ReadWriteLock
import app.map.MapClusterItem

/**
 * ClusterItemAdder 类，为地图标记创建集群项，并在写锁保护下加入集群缓存。
 *
 * @property wrapper Google 地图包装器
 * @property holder 包含集群项缓存的持有者
 */
internal class ClusterItemAdder(
    private val wrapper: GoogleMapsWrapper,
    private val holder: ClusterCacheHolder<MapClusterItem>
) : (MapMarker) -> MapClusterItem {
    /**
     * 添加地图标记到集群项缓存
     *
     * @param marker 需要添加的地图标记
     * @return 创建的地图集群项
     */
    override fun invoke(marker: MapMarker): MapClusterItem {
        val clusterMarker = MapClusterItem(marker)
        val cache = holder.cache
        (cache.lock as ReadWriteLock).writeLock().lock()
        // The release step sits in finally, so it runs even if addItem throws.
        try {
            cache.addItem(clusterMarker)
        } finally {
            cache.unlock()
        }
        return clusterMarker
    }
}
