/*
 * Serializable bus record whose JSON "times" array is decoded into the realTimes list.
 */
package com.ixvolix.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BusRealTimesData(
    val id: Int,
    @SerialName("times")
    val realTimes: List<RealTime>
)
