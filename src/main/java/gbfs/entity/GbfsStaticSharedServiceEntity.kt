package gbfs.entity

/**
 * Keeps id and serverId as separate fields, alongside the address and coordinates.
 */
internal data class GbfsStaticSharedServiceEntity(
    val id: String,
    val serverId: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val slug: String
)
