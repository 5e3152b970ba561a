package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable

/**
 * One step's path as an encoded polyline.
 */
@Serializable
data class PolylineData(
    val points: String = "",
)
