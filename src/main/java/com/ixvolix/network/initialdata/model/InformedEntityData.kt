/*
 * Points to a stop, route or trip; each field defaults to null when absent.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class InformedEntityData(
    val stopId: String? = null,
    val routeId: String? = null,
    val trip: Trip? = null
)
