/*
 * Maps each selection flag to a layer state for the view model's map marker, read fresh on every
 * emit: ZBE areas become selected or unselected, and anything else is hidden.
 */
package com.ixvolix.transport.sharedservice.ui

import com.ixvolix.commons.sharedservices.AreaType
import com.ixvolix.commons.sharedservices.SharedServiceInfo
import com.ixvolix.transport.home.ui.SpecificLayerState

class SpecificLayerCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<SpecificLayerState>,
    private val viewModel: SharedServiceDetailHomeViewModel,
) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val marker = viewModel.mapMarker
        val tag = marker.tag
        // A null tag, or one that is not SharedServiceInfo, gives no area type, so the layer is
        // hidden whatever the flag is.
        val sharedService = tag as? SharedServiceInfo
        val areaType = sharedService?.areaType
        val state = when {
            areaType == AreaType.ZBE -> {
                val selected = value
                if (selected) SpecificLayerState.ZbeSelected else SpecificLayerState.ZbeUnselected
            }
            else -> SpecificLayerState.Hidden
        }
        collector.emit(state)
    }
}
