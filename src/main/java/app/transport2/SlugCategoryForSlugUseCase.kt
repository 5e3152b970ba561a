/*
 * Finds the category slug of a given slug by passing the non-null services hierarchy and the
 * slug's raw value to SlugCategoryForSlugFlow, which may emit null.
 */
package app.transport2

import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.filterNotNull
import app.transport.model.TransportServiceHierarchy
import usecase.UseCase
import com.ixvolix.transport.domain.SlugCategoryForSlugFlow
import kotlinx.coroutines.flow.Flow

class SlugCategoryForSlugUseCase(
    private val getServicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
) : UseCase<Slug, Flow<Slug?>> {
    override fun invoke(params: Slug): Flow<Slug?> {
        return SlugCategoryForSlugFlow(getServicesHierarchyUseCase.invoke(Unit).filterNotNull(), params.value)
    }
}
