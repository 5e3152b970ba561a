/*
 * Serializable wrapper that decodes a JSON object's results array into a list of Result.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CoordinatesPlaceData(
    val results: List<Result>
)
