/*
 * Holds one geographic point decoded from JSON whose keys are capitalized, except the lowercase
 * slug key.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type and slug default to null, so JSON missing either key still decodes.
 */
@Serializable
data class GeoPointData(
    @SerialName("Id") val id: String,
    @SerialName("Name") val name: String,
    @SerialName("Description") val description: String,
    @SerialName("Capacity") val capacity: String,
    @SerialName("Type") val type: String? = null,
    @SerialName("Coordinates") val coordinates: GeoPointCoordinates,
    @SerialName("slug") val slug: String? = null
)
