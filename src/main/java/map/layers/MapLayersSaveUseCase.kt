/*
 * A suspending use case that passes the given layer list straight to the data source's
 * non-suspending save.
 */
package map.layers

import usecase.UseCase2

class MapLayersSaveUseCase(
    private val mapLayersDataSource: MapLayersDataSource
) : UseCase2<List<String>, Unit> {
    override suspend fun invoke(params: List<String>) {
        mapLayersDataSource.saveLayers(params)
    }
}
