package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data class for deserializing a Obtatia location suggestion result.
 */
@Serializable
data class ObtatiaLocationSuggestionData(
    val latitude: Double,
    val longitude: Double,
    val distance: Int,
    val address: String,
    @SerialName("isfullAddress") val isfullAddress: Boolean,
)
