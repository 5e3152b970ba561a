/*
 * Fetches a single stop by suspending on the data source with the StopId's id string; any
 * exception it throws is not caught here.
 */
package app.map.markers

import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.domain.models.Stop
import usecase.UseCase2

internal class StopByIdUseCase(
    private val transportDataSource: TransportDataSource,
) : UseCase2<StopId, Stop> {

    override suspend operator fun invoke(params: StopId): Stop = transportDataSource.getStop(params.id)
}
