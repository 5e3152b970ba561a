/*
 * A plain record of one shared vehicle and its position; battery and range may be null, and
 * @JvmField exposes the fields directly to Java.
 */
package gbfs.dynamic

data class GbfsDynamicSharedServiceEntity(
    @JvmField val id: String,
    @JvmField val serverId: String,
    @JvmField val name: String,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val battery: Int?,
    @JvmField val currentRangeMeters: Int?,
    @JvmField val slug: String
)
