/*
 * Wraps a ride with optional cancellation counters; missing counter keys decode to null.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Suppress("unused")
@Serializable
data class ObtatiaRideStatusData (
    val ride:ObtatiaRideData,
    val numCancellation: Int? = null,
    val numMaxCancellation: Int? = null,
    val rideCancellationInc: Boolean? = null
)
