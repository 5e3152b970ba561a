/*
 * Serializable payload that wraps a single ride and has no other fields.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Suppress("unused")
@Serializable
data class ObtatiaSendIncidenceData (
    val ride:ObtatiaRideData
)
