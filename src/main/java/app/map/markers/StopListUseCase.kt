/*
 * Streams the stops within the visible region, turned into bounds with padding 0.5.
 */
package app.map.markers

import app.ui.common.toDisplayableBounds
import com.ixvolix.transport.domain.models.Stop
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

internal class StopListUseCase(
    private val transportDataSource: TransportDataSource,
) : UseCase<StopQueryParams, Flow<List<Stop>>> {

    /**
     * selectedSlugs, null included, goes to the data source as it is; bounds are recomputed on
     * every call.
     */
    override operator fun invoke(params: StopQueryParams): Flow<List<Stop>> = transportDataSource.getStopList(
        bounds = params.visibleRegion.toDisplayableBounds(padding = 0.5),
        selectedSlugs = params.selectedSlugs,
    )
}
