/*
 * Serializable pair of non-null double coordinates.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocationData(
    @SerialName("lat")
    val latitude: Double,
    @SerialName("lng")
    val longitude: Double
)
