/*
 * Bundles the visible map region with an optional slug list for shared-service queries.
 */
package app.map.markers

import app.map2.MapVisibleRegion

data class SharedServicesQueryParams(
    val visibleRegion: MapVisibleRegion,
    val selectedSlugs: List<String>?,
)
