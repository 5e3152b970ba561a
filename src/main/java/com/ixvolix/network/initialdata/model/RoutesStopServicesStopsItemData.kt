/*
 * Serializable record pairing one route with its services and trip paths; a missing slug
 * deserializes as null.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class RoutesStopServicesStopsItemData(
    val route: RouteData,
    val services: List<ServiceData>,
    val tripsPaths: List<TripPathData>,
    val slug: String? = null
)
