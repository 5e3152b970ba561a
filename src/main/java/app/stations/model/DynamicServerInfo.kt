/*
 * Server record for a dynamic item: coordinates, name, slug, and nullable battery and range
 * values.
 */
package app.stations.model

import com.ixvolix.commons.sharedservices.SharedServiceId

data class DynamicServerInfo(
    val id: SharedServiceId,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val battery: Int?,
    val currentRangeInMeters: Int?,
    val slug: String,
)
