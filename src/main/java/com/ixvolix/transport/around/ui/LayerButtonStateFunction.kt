/*
 * Maps a transport mode and a selected flag to the layer button state: only ZBE and BICIMAD show a
 * button, in selected or unselected form.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.home.ui.SpecificLayerState

internal class LayerButtonStateFunction {
    operator fun invoke(mode: AroundTransportMode, selected: Boolean): SpecificLayerState {
        // Every other mode yields Hidden whatever the flag, so a new mode that needs a button
        // needs its own branch here.
        return when (mode) {
            AroundTransportMode.ZBE -> {
                when (selected) {
                    true -> SpecificLayerState.ZbeSelected
                    false -> SpecificLayerState.ZbeUnselected
                }
            }

            AroundTransportMode.BICIMAD -> {
                when (selected) {
                    true -> SpecificLayerState.BikeSelected
                    false -> SpecificLayerState.BikeUnselected
                }
            }
            else -> SpecificLayerState.Hidden
        }
    }
}
