package app.home.map

import com.ixvolix.transport.home.ui.SpecificLayerState

/**
 * Same stream type as HomeSheetState.layerState, so it can back that property directly.
 */
interface SpecificLayerProvider {
   val observeLayerState: zm.t_2<SpecificLayerState?>
   fun resetLayer()
}
