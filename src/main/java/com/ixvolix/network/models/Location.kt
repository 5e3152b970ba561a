/*
 * Coordinate pair whose JSON keys are lat and lng rather than the property names.
 */
package com.ixvolix.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Location(
    @SerialName("lat") val latitude: Double,
    @SerialName("lng") val longitude: Double
)
