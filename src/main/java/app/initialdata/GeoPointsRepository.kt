package app.initialdata

import app.dispatchers.MainDispatcherProvider
import app.transport.model.OperatorModel
import app.transport.model.TransportServiceHierarchy
import app.usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class GeoPointsRepository(
    val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
    val baseUrl: String,
    val dispatcher: MainDispatcherProvider
) : UseCase<Unit, Flow<List<OperatorModel>>> {
    override fun invoke(params: Unit): Flow<List<OperatorModel>> {
        // Null hierarchy emissions are dropped, so nothing is emitted until a hierarchy arrives;
        // mapping runs on the cpu dispatcher.
        return servicesHierarchyUseCase(Unit)
            .filterNotNull()
            .map { hierarchy -> hierarchy.sharedOperators(baseUrl) }
            .flowOn(dispatcher.cpu)
    }
}
