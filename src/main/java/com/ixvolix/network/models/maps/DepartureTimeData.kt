/*
 * Serializable departure time; the JSON key time_zone fills timeZone, and absent fields decode as
 * empty or zero.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class DepartureTimeData(
    val text: String = "",
    @SerialName("time_zone")
    val timeZone: String = "",
    val value: Long = 0L
)
