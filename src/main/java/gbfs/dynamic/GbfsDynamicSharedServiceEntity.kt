package gbfs.dynamic

/**
 * Equality compares every field, including the nullable battery and range.
 */
data class GbfsDynamicSharedServiceEntity(
    val id: String,
    val serverId: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val battery: Int?,
    val currentRangeMeters: Int?,
    val slug: String
)
