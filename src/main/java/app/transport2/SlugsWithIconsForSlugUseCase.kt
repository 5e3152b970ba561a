package app.transport2

import app.transport.model.TransportNode
import com.ixvolix.commons.transport.Slug
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

class SlugsWithIconsForSlugUseCase(
    private val getAllServicesForSlugUseCase: UseCase<Slug, Flow<List<TransportNode.Service2>>>,
    private val baseUrl: String,
) : UseCase<Slug, Flow<*>> {
    override fun invoke(params: Slug): Flow<*> {
        // Builds icon data from the services found for this slug; baseUrl is passed to that
        // mapping.
        return getAllServicesForSlugUseCase.invoke(params).getSlugsWithIconsForSlug(baseUrl)
    }
}
