/*
 * Serializable pair of route and stop lists decoded together from one payload.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class RoutesAndStopsData(
    val routes: List<RoutesStopServicesStopsItemData>,
    val stops: List<StopData>,
)
