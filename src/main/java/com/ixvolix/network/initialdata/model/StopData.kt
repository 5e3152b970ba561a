/*
 * Holds one stop as decoded with kotlinx.serialization, mapping snake_case keys to properties.
 * Fields with defaults may be missing from the input, and the rest are required.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StopData(
    @SerialName("routes_ids") val routesIds: List<String>,
    @SerialName("stop_code") val stopCode: String,
    val slug: String? = null,
    @SerialName("stop_id") val stopId: String,
    @SerialName("stop_lat") val stopLat: Double,
    @SerialName("stop_lon") val stopLon: Double,
    @SerialName("stop_name") val stopName: String,
    @SerialName("stop_url") val stopUrl: String? = null,
    @SerialName("wheelchair_boarding") val wheelchairBoarding: Int = -1,
    @SerialName("stop_type") val stopType: StopTypeData? = null,
    @SerialName("location_type") val locationType: Int? = null,
    @SerialName("parent_station") val parentStation: String = ""
)
