/*
 * Serializable payload for starting a ride, carrying an address, a location, an occupant count,
 * the pmr flag and a Firebase registration token.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class ObtatiaStartRideRequest(
    val address: String,
    val location: LocationData,
    val occupants: Int,
    val pmr: Boolean,
    val firebaseRegistrationToken: String
)
