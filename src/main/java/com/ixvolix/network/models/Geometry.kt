/*
 * Nests a Location under the "location" key of a serialized geometry object.
 */
package com.ixvolix.network.models

import kotlinx.serialization.Serializable

@Serializable
data class Geometry(
    val location: Location,
)
