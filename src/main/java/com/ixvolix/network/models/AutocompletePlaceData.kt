/*
 * Serializable model of one autocomplete suggestion, reading the JSON key place_id into placeId.
 */
package com.ixvolix.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AutocompletePlaceData(
    val description: String,
    @SerialName("place_id") val placeId: String,
    val types: List<String>
)
