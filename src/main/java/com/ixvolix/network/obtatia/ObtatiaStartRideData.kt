/*
 * Serializable result of starting a ride, holding the ride data plus a taxi stop that may be null.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class ObtatiaStartRideData(
    val ride: ObtatiaRideData,
    val taxiStop: TaxiStopData?
)
