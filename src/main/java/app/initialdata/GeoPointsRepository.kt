/*
 * Turns the services hierarchy stream into a stream of operator lists. Each invoke calls the
 * hierarchy use case, drops null hierarchies, and hands the rest, together with this repository,
 * to GeopointsSharedOperatorsFlow. That flow and its upstream are collected on the provider's cpu
 * dispatcher.
 */
package app.initialdata

import app.dispatchers.MainDispatcherProvider
import app.transport.model.OperatorModel
import app.transport.model.TransportServiceHierarchy
import com.ixvolix.transport.initialdata.domain.GeopointsSharedOperatorsFlow
import usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn

class GeoPointsRepository(
    val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
    val baseUrl: String,
    val mainDispatcherProvider: MainDispatcherProvider
) : UseCase<Unit, Flow<List<OperatorModel>>> {
    override fun invoke(params: Unit): Flow<List<OperatorModel>> {
        return GeopointsSharedOperatorsFlow(
            servicesHierarchyUseCase(Unit)
                .filterNotNull(),
            this,
        ).flowOn(mainDispatcherProvider.cpu)
    }
}
