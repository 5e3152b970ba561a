/*
 * Updates an existing map marker from its model by copying the model's tag onto it and opening its
 * info window when the model asks. An open window is never hidden when the flag is false.
 */
package com.ixvolix.map.google.wrapper

import com.ixvolix.map.wrapper.models.MapMarker
import com.google.android.gms.maps.model.Marker

private object MarkerEditAction: (MapMarker, Marker) -> Unit {
    override fun invoke(marker: MapMarker, markerWrapper: Marker) {
        markerWrapper.setTag(marker.tag)

        if (marker.showInfoWindow)
            markerWrapper.showInfoWindow()
    }
}
