/*
 * Describes a taxi stop; all four fields are non-null, so a JSON null fails decoding.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaxiStopData(
    @SerialName("lat")
    val latitude: Double,

    @SerialName("lng")
    val longitude: Double,

    val stopId: String,

    val address: String
)
