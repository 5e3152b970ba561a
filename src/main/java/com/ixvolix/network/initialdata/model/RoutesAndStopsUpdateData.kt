/*
 * Serializable container holding route updates and stop updates as two required fields.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class RoutesAndStopsUpdateData(
    val routes: RoutesUpdateData,
    val stops: StopsUpdateData,
)
