/*
 * Models one transit step's stops, times, headsign, stop count and line for kotlinx serialization.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys yield empty strings, zeros or default nested
 * objects; the departure stop reuses the ArrivalStop type.
 */
@Serializable
data class TransitDetails(
    @SerialName("arrival_stop") val arrivalStop: ArrivalStop = ArrivalStop(),
    @SerialName("arrival_time") val arrivalTimeData: ArrivalTimeData = ArrivalTimeData(),
    @SerialName("departure_time") val departureTime: DepartureTimeData = DepartureTimeData(),
    @SerialName("departure_stop") val departureStop: ArrivalStop = ArrivalStop(),
    val headsign: String = "",
    val headway: Long = 0,
    @SerialName("num_stops") val numStops: Int = 0,
    @SerialName("trip_short_name") val tripShortName: String = "",
    val line: Line = Line()
)
