package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Represents aggregated trip data with a given shapeId.
@Serializable
data class TripsAggregationData(
    @SerialName("direction_id") val directionId: Int,
    @SerialName("shape_id") val shapeId: String,
    @SerialName("start_times") val startTimes: List<String>,
    @SerialName("stop_ids") val stopIds: List<String>,
    @SerialName("trip_headsign") val tripHeadsign: String
)
