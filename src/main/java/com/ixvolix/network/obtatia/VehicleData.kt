/*
 * Serializable vehicle record in which numberOccupants and needsAccessibility default to 0 and
 * false when absent.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * needsAccessibility is read and written under the wire key pmr, and licenceNumber may be null.
 */
@Serializable
data class VehicleData(
    val brand: String,
    val licenceNumber: Int?,
    val model: String,
    val numberOccupants: Int = 0,
    val plateNumber: String,
    @SerialName("pmr")
    val needsAccessibility: Boolean = false
)
