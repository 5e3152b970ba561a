/*
 * Serializable timetable keyed by a route and a stop, with nested itinerary timetables.
 */
package com.ixvolix.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three JSON keys are snake_case and none has a default, so a missing key makes decoding fail.
 */
@Serializable
data class TimetableData(
    @SerialName("itineraries_timetables")
    val itinerariesTimetableData: List<ItinerariesTimetableData>,
    @SerialName("route_id")
    val routeId: String,
    @SerialName("stop_id")
    val stopId: String,
)
