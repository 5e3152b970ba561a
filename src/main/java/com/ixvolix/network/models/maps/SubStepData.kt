/*
 * Holds a nested route step shaped like StepData, but every property has a default, so any absent
 * key decodes to an empty value instead of failing.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its steps list holds StepData, which again holds SubStepData lists, so steps can nest to any
 * depth; an empty list ends the nesting.
 */
@Serializable
data class SubStepData(
    val distance: DistanceData = DistanceData(),
    val duration: DurationData = DurationData(),
    @SerialName("start_location") val startLocation: GeoPointData = GeoPointData(),
    @SerialName("end_location") val endLocation: GeoPointData = GeoPointData(),
    @SerialName("html_instructions") val htmlInstructions: String = "",
    @SerialName("travel_mode") val travelMode: String = "",
    val polyline: PolylineData = PolylineData(),
    val maneuver: String = "",
    val steps: List<StepData> = emptyList(),
    @SerialName("transit_details") val transitDetails: TransitDetails = TransitDetails()
)
