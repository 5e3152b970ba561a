/*
 * Immutable shared-service location record; @JvmField exposes each property as a plain field to
 * Java.
 */
package gbfs.entity

data class GbfsStaticSharedServiceEntity(
    @JvmField val id: String,
    @JvmField val serverId: String,
    @JvmField val address: String,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val slug: String
)
