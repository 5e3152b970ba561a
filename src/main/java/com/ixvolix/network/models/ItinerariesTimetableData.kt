/*
 * Describes one itinerary direction: its direction id, per-service timetables and trip headsign,
 * read from snake_case keys.
 */
package com.ixvolix.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItinerariesTimetableData(
    @SerialName("direction_id")
    val directionId: Int,
    @SerialName("services_timetables")
    val servicesTimetableData: List<ServicesTimetableData>,
    @SerialName("trips_headsign")
    val tripsHeadsign: String,
)
