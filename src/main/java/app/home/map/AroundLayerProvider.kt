package app.home.map

import app.layers.MapLayers

/**
 * Same stream type as HomeSheetState.layers, so it can back that property directly.
 */
interface AroundLayerProvider {
   val observeAroundLayers: zm.t_2<MapLayers?>
}
