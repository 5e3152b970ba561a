/*
 * Creates a map marker from a MapMarker model and uses the wrapper's cluster renderer when one is
 * configured. Options are built from the model and completed by the wrapper's applyMarkerOptions.
 * If the renderer returns null, or no renderer is set, equivalent options go straight to the
 * GoogleMap instead. When the model asks for animation and a marker was produced, its icon is
 * animated in with AnimateSize.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.google.toMarkerOptions
import com.ixvolix.map.wrapper.models.MapMarker
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

private class CreateMarkerAction(private val wrapper: GoogleMapsWrapper, private val factory: GoogleMap): (MapMarker) -> Marker? {
    override fun invoke(marker: MapMarker): Marker? {
        var markerWrapper: Marker? = null
        val clusterRenderer = wrapper.clusterRenderConfig

        if (clusterRenderer != null) {
            val options = marker.toMarkerOptions().apply {
                with(wrapper) {
                    applyMarkerOptions(marker)
                }
            }
            // A null result here sends the marker down the fallback path below.
            markerWrapper = clusterRenderer.addMarker(options)

            // Fall back to adding the marker directly to the map
            if (markerWrapper == null) {
                markerWrapper = marker.toMarkerOptions().apply {
                    with(wrapper) {
                        applyMarkerOptions(marker)
                    }
                }.let(factory::addMarker)
            }
        } else {
            markerWrapper = marker.toMarkerOptions().apply {
                with(wrapper) {
                    applyMarkerOptions(marker)
                }
            }.let(factory::addMarker)
        }
        // If both paths yield null, animation is skipped and null is returned.
        if (marker.shouldAnimate && markerWrapper != null) {
            // The true flag is used when adding; RemoveMarkerAction passes false when removing.
            wrapper.animateMarkerIcon(markerWrapper, marker, true, AnimateSize)
        }
        return markerWrapper
    }
}
