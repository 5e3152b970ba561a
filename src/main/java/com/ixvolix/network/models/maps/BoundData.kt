/*
 * Serializable bounds holding northeast and southwest corners; neither has a default, so both JSON
 * keys are required.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class BoundData(
    @SerialName("northeast")
    val northEast: NortheastData,
    @SerialName("southwest")
    val southWest: SouthWestData
)
