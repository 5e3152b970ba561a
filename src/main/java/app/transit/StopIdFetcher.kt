package app.transit

import app.transport2.StopsDataSource
import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.domain.models.Stop
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.UseCase

class StopIdFetcher(
    val dataSource: StopsDataSource,
) : UseCase<StopId, Flow<Stop?>> {

    /**
     * The stop with this id, as the data source observes it.
     */
    override fun invoke(params: StopId): Flow<Stop?> = dataSource.getStop(params).map { it as Stop? }
}
