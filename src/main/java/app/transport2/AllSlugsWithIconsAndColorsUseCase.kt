/*
 * Maps the services hierarchy to a flow of slug-to-(icon, color) pairs through
 * SlugIconsAndColorsFlow, passing this use case along with its public baseUrl.
 */
package app.transport2

import app.transport.model.TransportServiceHierarchy
import usecase.UseCase
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.transport.domain.SlugIconsAndColorsFlow
import kotlinx.coroutines.flow.Flow

class AllSlugsWithIconsAndColorsUseCase(
    private val servicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
    val baseUrl: String
) : UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>> {
    override fun invoke(params: Unit): Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?> {
        // Unlike the logos use case, null hierarchies are not filtered here.
        // SlugIconsAndColorsFlow receives them, and the result type allows a null map.
        return SlugIconsAndColorsFlow(servicesHierarchyUseCase.invoke(Unit), this)
    }
}
