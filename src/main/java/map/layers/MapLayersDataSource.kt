/*
 * A contract for reading map layer names as a flow and for saving a new list of them.
 */
package map.layers

import kotlinx.coroutines.flow.Flow

interface MapLayersDataSource {
    fun getLayersFlow(): Flow<List<String>>
    fun saveLayers(layers: List<String>)
}
