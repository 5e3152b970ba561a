/*
 * Forwards an AlertsQuery unchanged to LinesDataSource.getLineWithAlertExcludingSlug. The untyped
 * Flow<*> leaves callers to know the element type.
 */
package app.transport2

import kotlinx.coroutines.flow.Flow
import app.transport.model.AlertsQuery
import usecase.UseCase

class LineWithAlertExcludingSlugUseCase(
    private val linesDataSource: LinesDataSource,
) : UseCase<AlertsQuery, Flow<*>> {
    override fun invoke(params: AlertsQuery): Flow<*> {
        return linesDataSource.getLineWithAlertExcludingSlug(params)
    }
}
