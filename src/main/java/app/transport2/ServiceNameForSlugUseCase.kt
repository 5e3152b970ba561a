/*
 * Resolves the translated service name for a slug by feeding the non-null services hierarchy and
 * the slug's raw string to ServiceNameForSlugFlow.
 */
package app.transport2

import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.filterNotNull
import app.transport.model.TransportServiceHierarchy
import usecase.UseCase
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.domain.ServiceNameForSlugFlow
import kotlinx.coroutines.flow.Flow

class ServiceNameForSlugUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
) : UseCase<Slug, Flow<TextWrapper.TranslatedText?>> {
    override fun invoke(params: Slug): Flow<TextWrapper.TranslatedText?> {
        // Null hierarchies are dropped before lookup, yet the emitted name itself may still be
        // null, as the return type allows.
        return ServiceNameForSlugFlow(servicesHierarchyUseCase.invoke(Unit).filterNotNull(), params.value)
    }
}
