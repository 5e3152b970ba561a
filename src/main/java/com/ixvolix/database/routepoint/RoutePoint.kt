/*
 * Serializable value pairing a latitude and longitude with an integer order.
 */
package com.ixvolix.database.routepoint

import kotlinx.serialization.Serializable

@Serializable
data class RoutePoint(
    val lat: Double,
    val lon: Double,
    val order: Int,
)
