/*
 * Decodes a coordinate pair from capitalized Latitude and Longitude keys, both required without
 * defaults.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeoPointCoordinates(
    @SerialName("Latitude")
    val latitude: Double,
    @SerialName("Longitude")
    val longitude: Double,
)
