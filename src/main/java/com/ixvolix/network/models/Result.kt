/*
 * Serializable model of one place result, mapping snake_case JSON keys to Kotlin properties.
 */
package com.ixvolix.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name may be absent in the JSON; a missing formatted_address, place_id or geometry makes
 * decoding fail.
 */
@Serializable
data class Result(
    @SerialName("formatted_address")
    val formattedAddress: String,
    @SerialName("place_id")
    val placeId: String,
    val name: String? = null,
    val geometry: Geometry,
)
