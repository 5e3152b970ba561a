/*
 * Exposes a specific layer state that may be null, and a command to reset that layer.
 */
package app.home.map

import com.ixvolix.transport.home.ui.SpecificLayerState
import kotlinx.coroutines.flow.StateFlow

interface SpecificLayerProvider {
   fun observeLayerState(): StateFlow<SpecificLayerState?>
   fun resetLayer()
}
