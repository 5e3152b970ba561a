/*
 * Produces a flow of service names with their slugs, grouped by GroupedSlugsFlow from the services
 * hierarchy.
 */
package app.transport2

import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.filterNotNull
import usecase.UseCase
import app.transport.model.ServiceNameAndSlugs
import com.ixvolix.transport.domain.GroupedSlugsFlow
import kotlinx.coroutines.flow.Flow

class GroupedSlugsOfPublicServicesUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
) : UseCase<Unit, Flow<List<ServiceNameAndSlugs>>> {
    override fun invoke(params: Unit): Flow<List<ServiceNameAndSlugs>> {
        // filterNotNull skips the initial null that a hierarchy stream such as
        // ServicesHierarchyUseCase emits, so grouping only sees loaded hierarchies.
        return GroupedSlugsFlow(servicesHierarchyUseCase.invoke(Unit).filterNotNull())
    }
}
