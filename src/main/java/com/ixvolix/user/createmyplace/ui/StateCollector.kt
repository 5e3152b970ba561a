/*
 * Reacts to map moves by toggling the map-ready flag and, depending on the screen state, switching
 * to picking the address on the map or moving the marker to the camera target.
 */
package com.ixvolix.user.createmyplace.ui

import app.map2.MapMove
import app.ui.common.AccessFinder
import com.ixvolix.map.wrapper.models.MapMoveReason
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(
    private val fragment: CreateMyPlaceFragment
) : FlowCollector<MapMove> {

    override suspend fun emit(value: MapMove) {
        val isGesture = value is MapMove.Gesture
        // Gesture events set mapReady to true and Start events set it to false; both checks run on
        // every event.
        if (isGesture) {
            fragment.screenSpec.mapReady.value = true
        }
        if (value is MapMove.Start) {
            fragment.screenSpec.mapReady.value = false
        }
        val state: MyPlaceState = fragment.screenSpec.screenStateFlow.value
        if (state == MyPlaceState.CreateNew || state == MyPlaceState.EditExisting) {
            // Dragging the map by hand switches to picking the address on the map
            if (isGesture && (value as MapMove.Gesture).reason == MapMoveReason.Gesture && fragment.screenSpec.screenState.value != MyPlaceState.SelectAddressOnMap) {
                fragment.screenSpec.pushScreenState(MyPlaceState.SelectAddressOnMap)
            }
        } else if (state == MyPlaceState.SelectAddressOnMap && value is MapMove.Start) {
            // Only in SelectAddressOnMap does a Start event move markerLocation to the camera
            // target, converted by AccessFinder.toLocation.
            fragment.screenSpec.markerLocation.value = AccessFinder.toLocation(value.cameraPosition.target)
        }
    }
}
