/*
 * Removal callback for one marker, passed to animateMarkerIcon by RemoveMarkerAction. It removes
 * the marker through the wrapper's cluster renderer if one is set, and from the map directly
 * otherwise.
 */
package com.ixvolix.map.google.wrapper

import com.google.android.gms.maps.model.Marker

private class MarkerRemovalFallback(private val wrapper: GoogleMapsWrapper, private val marker: Marker): () -> Unit {
    override fun invoke() {
        val renderer = wrapper.clusterRenderConfig
        when {
            renderer != null -> renderer.remove(marker)
            else -> marker.remove()
        }
    }
}
