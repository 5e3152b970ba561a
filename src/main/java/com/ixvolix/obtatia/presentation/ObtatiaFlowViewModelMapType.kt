/*
 * Chooses the map type from a list of strings: SATELLITE if any entry is "satellite_type", NORMAL
 * otherwise, including for an empty list.
 */
package com.ixvolix.obtatia.presentation

import com.google.maps.android.compose.MapType

private class ObtatiaFlowViewModelMapType {
    suspend operator fun invoke(mapTypes: List<String>) =
        when {
            mapTypes.contains("satellite_type") -> MapType.SATELLITE
            else -> MapType.NORMAL
        }
}
