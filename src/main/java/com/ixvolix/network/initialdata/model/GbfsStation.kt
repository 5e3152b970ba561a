/*
 * Decodes one station, renaming the station_id, lat and lon JSON keys.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys fall back to empty strings and 0.0 coordinates.
 */
@Serializable
data class GbfsStation(
    @SerialName("station_id") val stationId: String = "",
    val name: String = "",
    @SerialName("lat") val latitude: Double = 0.0,
    @SerialName("lon") val longitude: Double = 0.0,
)
