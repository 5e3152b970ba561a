/*
 * Wraps StopsDataSource.getStopsFiltered as a use case, passing the AlertsQuery through unchanged
 * and returning its flow of basic stop info.
 */
package app.transport2

import app.transport.model.AlertsQuery
import app.transport.model.StopBasicInfo
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

class StopsUseCase(
    private val stopsDataSource: StopsDataSource,
) : UseCase<AlertsQuery, Flow<List<StopBasicInfo>>> {
    override fun invoke(params: AlertsQuery): Flow<List<StopBasicInfo>> {
        return stopsDataSource.getStopsFiltered(params)
    }
}
