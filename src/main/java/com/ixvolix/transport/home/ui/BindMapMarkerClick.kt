/*
 * Handles a marker click by setting markerSelected, then dispatching on the marker's tag. Stop
 * accesses and places go to their own select methods; any other tag selects the raw marker.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.domain.models.StopAccessModel

private class BindMapMarkerClick(private val fragment: HomeFragment) : (MapMarker) -> Unit {
    override fun invoke(it: MapMarker) {
        // The flag is set before dispatch, so it is set whatever the tag holds.
        fragment.viewModel.markerSelected.value = true
        val tag = it.tag
        when (tag) {
            is StopAccessModel -> {
                fragment.viewModel.selectStopAccess(tag)
            }

            is MyPlaceUiData.Place -> {
                fragment.viewModel.selectPlace(tag)
            }

            else -> {
                fragment.viewModel.selectMarker(it)
            }
        }
    }
}
