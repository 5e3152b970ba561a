/*
 * Treats a Zbe area as drawn when drawing is on or the Zbe layer is selected.
 */
package com.ixvolix.transport.home.ui

private inline val SpecificLayerState.selectedZbeArea get() = this == SpecificLayerState.ZbeSelected

private fun isDrawingZbeArea(drawing: Boolean, state: SpecificLayerState) =
    drawing || state.selectedZbeArea
