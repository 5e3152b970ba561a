/*
 * Builds the map markers from the current marker state and the user's location. When clusters are
 * visible, a user location marker is put in front of the fetched markers. When they are not, the
 * state passes through unchanged. Any state other than Markers collapses to EMPTY.
 */
package com.ixvolix.transport.around.ui

import app.location.toMapLatLng
import app.map.markers.MapMarkersState
import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapThemedIcon
import com.ixvolix.map.wrapper.models.MarkerIconKey

internal class MapMarkersFunction(private val viewModel: AroundDetailViewModelImpl) {
    suspend operator fun invoke(
        mapMarkersState: MapMarkersState,
        currentUserLocation: Location
    ): MapMarkersState {
        return when (mapMarkersState) {
            is MapMarkersState.Markers -> {
                when (viewModel.clustersVisible) {
                    true -> {
                        val currentItems = mapMarkersState.markers
                        val userLocationMarker = MapMarker(
                            id = "Current location marker",
                            markerKey = MarkerIconKey.Resource(MapThemedIcon.Resource(R.drawable.ic_pin_place)),
                            position = currentUserLocation.toMapLatLng(),
                            zIndex = 0f
                        )
                        // The user marker goes first in the list, ahead of the existing markers,
                        // with a zIndex of 0f.
                        val itemList = listOf(userLocationMarker) + currentItems
                        // The count rises by one for the added user marker, so a
                        // fetchedMarkersAmount of 5 becomes 6.
                        MapMarkersState.Markers(
                            fetchedMarkersAmount = mapMarkersState.fetchedMarkersAmount + 1,
                            markers = itemList
                        )
                    }

                    false -> {
                        mapMarkersState
                    }
                }
            }
            else -> {
                // Every non-Markers state becomes EMPTY, whether or not clusters are visible.
                MapMarkersState.EmptyMarkers.EMPTY
            }
        }
    }
}
