/*
 * Enumerates taxi categories with a seat count; only the name string is serialized, never seats.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TaxiTypeData(val seats: Int) {
    @SerialName("Standard")
    Standard(5),

    @SerialName("Big")
    Big(7),

    @SerialName("LimitedMobilityCompatible")
    LimitedMobilityCompatible(5)
}
