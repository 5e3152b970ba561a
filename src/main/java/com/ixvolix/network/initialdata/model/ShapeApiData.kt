/*
 * Holds one decoded point of a route shape: its shape id, coordinates, and the sequence number
 * that places it within that shape.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShapeApiData(
    @SerialName("shape_id") val shapeId: String,
    @SerialName("shape_pt_lat") val latitude: Double,
    @SerialName("shape_pt_lon") val longitude: Double,
    @SerialName("shape_pt_sequence") val order: Int
)
