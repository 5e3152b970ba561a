/*
 * Turns the shared services hierarchy into a flow of slug-to-logo maps. Null hierarchies are
 * dropped first, then the stream and this use case go to SlugLogosFlow.
 */
package app.transport2

import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.filterNotNull
import usecase.UseCase
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.transport.domain.SlugLogosFlow
import kotlinx.coroutines.flow.Flow

class AllSlugsLogosUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
    val baseUrl: String
) : UseCase<Unit, Flow<Map<Slug, ThemedIcon>>> {
    override fun invoke(params: Unit): Flow<Map<Slug, ThemedIcon>> {
        // SlugLogosFlow receives this whole use case, including its public baseUrl, as the second
        // argument.
        return SlugLogosFlow(servicesHierarchyUseCase.invoke(Unit).filterNotNull(), this)
    }


}
