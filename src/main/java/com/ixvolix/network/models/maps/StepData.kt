/*
 * Maps one JSON route step to camelCase properties with kotlinx.serialization. Its steps list
 * holds SubStepData, which holds StepData again, so steps can nest.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first five properties are nullable with no default: an explicit null decodes, but with
 * default Json settings an absent key fails.
 */
@Serializable
data class StepData(
    val distance: DistanceData?,
    val duration: DurationData?,
    @SerialName("start_location") val startLocation: GeoPointData?,
    @SerialName("end_location") val endLocation: GeoPointData?,
    @SerialName("html_instructions") val htmlInstructions: String?,
    @SerialName("travel_mode") val travelMode: String = "",
    val polyline: PolylineData = PolylineData(),
    val maneuver: String = "",
    val steps: List<SubStepData> = emptyList(),
    @SerialName("transit_details") val transitDetails: TransitDetails = TransitDetails()
)
