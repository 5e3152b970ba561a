/*
 * Treats bike-lane drawing as on when already drawing or the bike layer is selected.
 */
package com.ixvolix.transport.home.ui

private fun isDrawingBikeLane(drawing: Boolean, state: SpecificLayerState) =
    drawing || state == SpecificLayerState.BikeSelected
