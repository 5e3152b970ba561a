package app.transport2

import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.filterNotNull
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

class GroupedSlugsOfPublicServicesUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
) : UseCase<Unit, Flow<*>> {
    override fun invoke(params: Unit): Flow<*> {
        // Skips null hierarchies, so grouping runs only after a hierarchy has been emitted.
        return servicesHierarchyUseCase.invoke(Unit).filterNotNull().getGroupedSlugsOfPublicServices()
    }
}
