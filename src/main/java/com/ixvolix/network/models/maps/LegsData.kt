/*
 * Describes one leg of a route decoded from JSON: start and end addresses and points, arrival and
 * departure times, distance, duration and its steps.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a leg missing a key still decodes, with an empty string, an
 * empty step list or a default nested object.
 */
@Serializable
data class LegsData(
    @SerialName("arrival_time")
    val arrivalTime: ArrivalTimeData = ArrivalTimeData(),
    @SerialName("departure_time")
    val departureTime: DepartureTimeData = DepartureTimeData(),
    val distance: DistanceData = DistanceData(),
    val duration: DurationData = DurationData(),
    @SerialName("end_address")
    val endAddress: String = "",
    @SerialName("end_location")
    val endLocation: GeoPointData = GeoPointData(),
    @SerialName("start_address")
    val startAddress: String = "",
    @SerialName("start_location")
    val startLocation: GeoPointData = GeoPointData(),
    val steps: List<StepData> = listOf(),
)
