package app.transport2

import app.transport.model.TransportServiceHierarchy
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

class AllSlugsWithIconsAndColorsUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
    private val baseUrl: String
) : UseCase<Unit, Flow<*>> {
    override fun invoke(params: Unit): Flow<*> {
        // No filterNotNull here, unlike sibling use cases, so null hierarchies reach the extension
        // as they come.
        return servicesHierarchyUseCase.invoke(Unit).getAllSlugsWithIconsAndColorsFlow(baseUrl)
    }
}
