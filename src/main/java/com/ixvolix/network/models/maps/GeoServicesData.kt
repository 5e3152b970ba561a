/*
 * Wraps the list of features, each holding its geometry and properties; a missing features key
 * decodes to an empty list.
 */
package com.ixvolix.network.models.maps

import kotlinx.serialization.Serializable

@Serializable
data class GeoServicesData(
    val features: List<GeoServiceFeatureData> = emptyList()
)
