/*
 * Maps the services found for a slug to a flow of slug-to-icon maps.
 */
package app.transport2

import app.transport.model.TransportNode
import com.ixvolix.commons.transport.Slug
import usecase.UseCase
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.transport.domain.SlugsWithIconsForSlugFlow
import kotlinx.coroutines.flow.Flow

class SlugsWithIconsForSlugUseCase(
    private val getAllServicesForSlugUseCase: UseCase<Slug, Flow<List<TransportNode.Service2>>>,
    val baseUrl: String,
) : UseCase<Slug, Flow<Map<Slug, ThemedIcon>>> {
    override fun invoke(params: Slug): Flow<Map<Slug, ThemedIcon>> {
        // The same slug feeds the services lookup. Its flow and this use case, with its public
        // baseUrl, then go to SlugsWithIconsForSlugFlow.
        return SlugsWithIconsForSlugFlow(getAllServicesForSlugUseCase.invoke(params), this)
    }
}
