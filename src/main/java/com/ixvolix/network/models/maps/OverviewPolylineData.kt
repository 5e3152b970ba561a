package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable

/**
 * A whole route's path as an encoded polyline.
 */
@Serializable
data class OverviewPolylineData(
    val points: String = "",
)
