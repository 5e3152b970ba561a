/*
 * Unwraps the Slug to its raw value for LinesDataSource.getLinesForSlug and returns that untyped
 * flow as is.
 */
package app.transport2

import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

class LinesForSlugUseCase(
    private val linesDataSource: LinesDataSource,
) : UseCase<Slug, Flow<*>> {
    override fun invoke(params: Slug): Flow<*> {
        return linesDataSource.getLinesForSlug(params.value)
    }
}
