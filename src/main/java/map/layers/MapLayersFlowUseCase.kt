/*
 * Ignores its Unit parameter and returns the data source's layer flow unchanged, so collectors see
 * whatever that source emits.
 */
package map.layers

import kotlinx.coroutines.flow.Flow
import usecase.UseCase

class MapLayersFlowUseCase(
    private val mapLayersDataSource: MapLayersDataSource
) : UseCase<Unit, Flow<List<String>>> {
    override fun invoke(params: Unit): Flow<List<String>> {
        return mapLayersDataSource.getLayersFlow()
    }
}
