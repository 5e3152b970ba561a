/*
 * Serializable wrapper that carries only an incidence type id, nested as the type of
 * ObtatiaSendIncidenceRequest.
 */
package com.ixvolix.network.obtatia

import kotlinx.serialization.Serializable

@Serializable
data class ObtatiaSendIncidenceType(
    val id: Int
)
