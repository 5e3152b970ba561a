package app.transport2

import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.filterNotNull
import app.transport.model.TransportServiceHierarchy
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

class ServiceNameForSlugUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
) : UseCase<Slug, Flow<*>> {
    override fun invoke(params: Slug): Flow<*> {
        // Waits for a non-null hierarchy, then looks up the name for the unwrapped slug string.
        return servicesHierarchyUseCase.invoke(Unit).filterNotNull().getServiceNameForSlug(params.value)
    }
}
