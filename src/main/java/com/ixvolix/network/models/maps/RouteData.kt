/*
 * Models one decoded route: its bounds, legs, summary, overview polyline and warnings.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class RouteData(
    val bounds: BoundData,
    val copyrights: String = "",
    val legs: List<LegsData> = emptyList(),
    @SerialName("overview_polyline") val overviewPolyline: OverviewPolylineData,
    val summary: String,
    val warnings: List<String> = emptyList(),
)
