/*
 * Decodes one station's bike and dock availability, mapping snake_case JSON keys to camelCase
 * properties.
 */
package com.ixvolix.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DynamicStaticSharedServiceStation(
    @SerialName("station_id")
    val stationId: String,
    @SerialName("num_bikes_available")
    val bikesAvailable: Int,
    @SerialName("num_docks_available")
    val docksAvailable: Int,
)
