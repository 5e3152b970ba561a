/*
 * Serializable timing record: time and lineCode are required, while arrivalTime, latitude and
 * longitude default to null when absent.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class RealTime(
    val arrivalTime: Long? = null,
    val time: Long,
    val destination: String?,
    @Contextual val latitude: String? = null,
    val lineCode: String,
    @Contextual val longitude: String? = null
)
