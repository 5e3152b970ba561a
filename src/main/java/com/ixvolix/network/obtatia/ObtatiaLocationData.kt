package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data class for deserializing the Obtatia location data.
 */
@Serializable
data class ObtatiaLocationData(
    val newLocation: LocationData,
    val originLocation: LocationData,
    val address: String,
    @SerialName("dist") val dist: Int,
)
