/*
 * Serializable arrival record with route, stop and direction identifiers; latitude and longitude
 * default to null when absent.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Serializable

@Serializable
data class RealTimesData(
    val arrivalTime: Long,
    val destination: String?,
    val directionId: Int,
    val lineCode: String,
    val routeId: String,
    val stopId: String,
    val latitude: String? = null,
    val longitude: String? = null
)
