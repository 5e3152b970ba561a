/*
 * Serializable latitude and longitude pair in Doubles, with no range checking.
 */
package com.ixvolix.network.user

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val latitude: Double,
    val longitude: Double,
)
