package app.transit

import app.transport2.StopsDataSource
import com.ixvolix.commons.transport.StopId
import usecase.UseCase

class StopIdFetcher(
    val dataSource: StopsDataSource,
) : UseCase {

    /**
     * params must be a StopId; null or any other type throws.
     */
    override fun execute(params: Any?): Any = dataSource.getStop((params as StopId).id)
}
