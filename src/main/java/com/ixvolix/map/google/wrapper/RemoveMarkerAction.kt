/*
 * Removes a tracked map marker. It looks up the marker's MapMarker model by value to choose
 * between animated and immediate removal. A marker with no entry in the markers map is left alone.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapMarker
import com.google.android.gms.maps.model.Marker

private class RemoveMarkerAction(private val markers: Map<MapMarker, Marker>, private val wrapper: GoogleMapsWrapper): (Marker) -> Unit {
    override fun invoke(marker: Marker) {
        val matches = markers.filterValues { it == marker }
        if (!matches.isNullOrEmpty()) {
            // If several models map to the same marker, the first entry in iteration order
            // decides.
            val key = matches.entries.first().key
            if (key.shouldAnimate)
                // Actual removal is deferred to MarkerRemovalFallback, which is given to the icon
                // animation along with false.
                wrapper.animateMarkerIcon(marker, key, false, MarkerRemovalFallback(wrapper, marker))
            else {
                val renderer = wrapper.clusterRenderConfig
                when {
                    renderer != null -> renderer.remove(marker)
                    else -> marker.remove()
                }
            }
        }
    }
}
