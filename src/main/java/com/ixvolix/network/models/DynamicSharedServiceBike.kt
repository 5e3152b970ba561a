/*
 * Serializable bike entry that maps the snake-case JSON keys bike_id, lat, lon and
 * current_range_meters onto Kotlin property names.
 */
package com.ixvolix.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only battery and currentRangeMeters accept a JSON null value.
 */
@Serializable
data class DynamicSharedServiceBike(
    @SerialName("bike_id")
    val bikeId: String,
    @SerialName("lat")
    val latitude: Double,
    @SerialName("lon")
    val longitude: Double,
    val battery: Int?,
    @SerialName("current_range_meters")
    val currentRangeMeters: Int?,
    val name: String
)
