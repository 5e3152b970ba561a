/*
 * Redraws the map's markers from each emitted value.
 */
package com.ixvolix.user.createmyplace.ui

import app.map2.MapDrawables
import app.ui.common.AppUtils
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.user.databinding.FragmentCreateMyPlaceBinding
import kotlinx.coroutines.flow.FlowCollector

class MarkerCollector(
    private val binding: FragmentCreateMyPlaceBinding
) : FlowCollector<MapMarker?> {

    override suspend fun emit(value: MapMarker?) {
        // Null clears all map drawables; a non-null marker replaces them with a one-element list
        // holding just that marker.
        val markers = if (value != null) AppUtils.singletonList(value) else emptyList()
        binding.map.setMapDrawables(MapDrawables(markers))
    }
}
