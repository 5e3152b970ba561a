/*
 * Serializable model grouping trip ids and stop ids under one headsign and direction, decoded from
 * snake_case keys.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only shapeId has a default (null), so input may omit shape_id, but every other key must be
 * present.
 */
@Serializable
data class TripPathData(
    @SerialName("shape_id") val shapeId: String? = null,
    @SerialName("trip_ids") val tripIds: List<String>,
    @SerialName("stop_ids") val stopIds: List<String>,
    @SerialName("trip_headsign") val tripHeadsign: String,
    @SerialName("direction_id") val directionId: Int
)
