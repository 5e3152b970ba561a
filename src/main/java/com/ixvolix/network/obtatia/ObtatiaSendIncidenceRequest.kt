/*
 * Serializable body for reporting an incidence, linking an incidence type and an observation text
 * to a ride by id.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class ObtatiaSendIncidenceRequest(
    val type: ObtatiaSendIncidenceType,
    val observation: String,
    val rideId: Int
)
