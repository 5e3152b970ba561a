package app.transport2

import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.filterNotNull
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

class AllSlugsLogosUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
    private val baseUrl: String
) : UseCase<Unit, Flow<*>> {
    override fun invoke(params: Unit): Flow<*> {
        // Null hierarchies are dropped before mapping, so nothing is emitted until a non-null
        // hierarchy arrives.
        return servicesHierarchyUseCase.invoke(Unit).filterNotNull().getAllSlugsLogos(this.baseUrl)
    }


}
