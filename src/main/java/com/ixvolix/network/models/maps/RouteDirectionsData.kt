/*
 * Groups decoded routes with geocoded waypoints and a status string.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Both lists and their elements are nullable; the JSON key geocoded_waypoints fills geopoints.
 */
@Serializable
data class RouteDirectionsData(
    val routes: List<RouteData?>? = emptyList(),
    @SerialName("geocoded_waypoints") val geopoints: List<GeocodedWayPointsData?>? = emptyList(),
    val status: String = "",
)
