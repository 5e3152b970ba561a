/*
 * Holds a latitude and longitude read from JSON keys lat and lng; absent values become 0.0.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class SouthWestData(
    @SerialName("lat") val latitude: Double = 0.0,
    @SerialName("lng") val longitude: Double = 0.0,
)
