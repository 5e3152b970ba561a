/*
 * Plain value holder for one shared-service geo point; only type may be null.
 */
package app.geopoint

data class GeoPointSharedServiceEntity(
    val id: String,
    val serverId: String,
    val name: String,
    val description: String,
    val capacity: String,
    val type: String?,
    val latitude: Double,
    val longitude: Double,
    val slug: String
)
