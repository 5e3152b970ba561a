/*
 * Holds one geocoded waypoint from decoded JSON: its geocoder status, place id and list of place
 * types.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case JSON keys map through SerialName, and the defaults let a missing key decode as an
 * empty value.
 */
@Serializable
data class GeocodedWayPointsData(
    @SerialName("geocoder_status")
    val geocoderStatus: String = "",
    @SerialName("place_id")
    val placeId: String = "",
    val types: List<String> = listOf(),
)
