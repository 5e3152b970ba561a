/*
 * Holds a taxi's coordinates and pickup estimate; every field is nullable, so each accepts JSON
 * null.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaxiPositionData(
    @SerialName("lat")
    val latitude: Double?,

    @SerialName("lng")
    val longitude: Double?,

    val dateExpectedPickup: String?,

    val distanceExpectedPickup: Int?,
)
