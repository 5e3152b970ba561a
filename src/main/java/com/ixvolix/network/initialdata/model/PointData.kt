/*
 * Serializable map point read from the "lat" and "lon" keys, plus an integer order value.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PointData(

    @SerialName("lat")
    val latitude: Double,

    @SerialName("lon")
    val longitude: Double,

    val order: Int,
)
