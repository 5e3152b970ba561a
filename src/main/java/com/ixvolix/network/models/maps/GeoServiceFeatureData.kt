/*
 * Pairs one feature's geometry with its properties; decoding fails if either field is absent,
 * since neither has a default.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable

@Serializable
data class GeoServiceFeatureData (
    val geometry: GeoServiceGeometry,
    val properties: GeoServiceProperties
)
