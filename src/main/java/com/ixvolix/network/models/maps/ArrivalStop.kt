/*
 * Serializable arrival stop; when input omits a field, the location falls back to GeoPointData()
 * and the name to an empty string.
 */
package com.ixvolix.network.models.maps

@kotlinx.serialization.Serializable
data class ArrivalStop(
    val location: GeoPointData = GeoPointData(),
    val name: String = ""
)
