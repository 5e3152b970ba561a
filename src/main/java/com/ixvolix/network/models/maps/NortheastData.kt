package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The north-east corner of a route's bounds.
 */
@Serializable
data class NortheastData(
    @SerialName("lat") val latitude: Double = 0.0,
    @SerialName("lng") val longitude: Double = 0.0,
)
