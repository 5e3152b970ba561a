/*
 * Removes a cluster item from the holder's cluster cache after taking the cache's write lock, the
 * same lock ClusterItemAdder takes before adding.
 */
package com.ixvolix.map.google.wrapper

import clustering.ClusterCacheHolder
import java.util.concurrent.locks.ReadWriteLock
import app.map.MapClusterItem

/**
 * ClusterItemRemover 类，在写锁保护下从集群缓存中移除集群项。
 *
 * @property holder 包含集群项缓存的持有者
 */
internal class ClusterItemRemover(private val holder: ClusterCacheHolder<MapClusterItem>) :
    (MapClusterItem) -> Unit {
    /**
     * 移除指定的地图集群项
     *
     * @param clusterMarker 需要移除的地图集群项
     */
    override fun invoke(clusterMarker: MapClusterItem) {
        val cache = holder.cache
        (cache.lock as ReadWriteLock).writeLock().lock()
        // The release step sits in finally, so it runs even if removeItem throws.
        try {
            cache.removeItem(clusterMarker)
        } finally {
            cache.unlock()
        }
    }
}
