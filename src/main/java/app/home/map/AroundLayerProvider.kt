/*
 * Exposes the current around-mode map layers as a state flow, null when there are none.
 */
package app.home.map

import kotlinx.coroutines.flow.StateFlow

import app.layers.MapLayers

interface AroundLayerProvider {
   fun observeAroundLayers(): StateFlow<MapLayers?>
}
