/*
 * Holds coordinates as three nested lists of numbers; absent coordinates decode to an empty list.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable

@Serializable
data class GeoServiceGeometry (
    val coordinates: List<List<List<Double>>> = emptyList()
)
