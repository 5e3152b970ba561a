/*
 * Serializable header pairing a GTFS Realtime version string with a numeric timestamp.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class Header(
    val gtfsRealtimeVersion: String,
    val timestamp: Long
)
