/*
 * Forwards both arguments to addAccessMarker and returns the marker state that call produces.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.transport.domain.models.StopAccessModel
import app.map.markers.MapMarkersState

internal suspend fun PublicServiceDetailViewModelImpl.addAccessMarkers(markers: MapMarkersState, model: StopAccessModel): MapMarkersState {
    return addAccessMarker(markers, model)
}
