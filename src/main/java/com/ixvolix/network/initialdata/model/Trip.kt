/*
 * Serializable model pairing a trip id with its start date string.
 */
package com.ixvolix.network.initialdata.model

import kotlinx.serialization.Serializable

@Serializable
data class Trip(
    val tripId: String,
    val startDate: String
)
