package app.sharedservices

import app.stations.model.Station
import datasources.SharedServicesDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import usecase.UseCase
import com.ixvolix.commons.sharedservices.SharedServiceId

class SharedServiceUseCase(
    private val sharedServicesDataSource: SharedServicesDataSource,
) : UseCase<SharedServiceId, Flow<Station>> {

    /**
     * Delegates with params.id; only stored services that map to a Station are emitted.
     */
    override operator fun invoke(params: SharedServiceId): Flow<Station> =
        sharedServicesDataSource.getSharedServiceById(params.id).filterIsInstance<Station>()
}
