/*
 * Latitude and longitude decoded from the JSON keys lat and lng; when a key is absent, its value
 * becomes 0.0.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeoPointData(
    @SerialName("lat")
    val latitude: Double = 0.0,
    @SerialName("lng")
    val longitude: Double = 0.0
)
