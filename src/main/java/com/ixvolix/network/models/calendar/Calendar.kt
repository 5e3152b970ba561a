/*
 * Serializable model pairing a date string with the services listed for it.
 */
package com.ixvolix.network.models.calendar

@kotlinx.serialization.Serializable
data class Calendar(
    val date: String,
    val services: List<Service>
)
