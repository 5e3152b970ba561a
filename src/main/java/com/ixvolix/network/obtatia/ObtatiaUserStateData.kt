/*
 * Serializable user state in which conditions are always present, while the user and the ride may
 * each be null.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class ObtatiaUserStateData(
    val conditions: Conditions,
    val user: User?,
    val ride: ObtatiaRideData?
)
