/*
 * Exposes LinesDataSource.getLines as a use case. The AlertsQuery passes through unchanged, and
 * the flow of basic line info is returned without transformation.
 */
package app.transport2

import app.transport.model.AlertsQuery
import app.transport.model.LineBasicInfo
import usecase.UseCase
import kotlinx.coroutines.flow.Flow

class LinesUseCase(
    private val linesDataSource: LinesDataSource,
) : UseCase<AlertsQuery, Flow<List<LineBasicInfo>>> {
    override fun invoke(params: AlertsQuery): Flow<List<LineBasicInfo>> {
        return linesDataSource.getLines(params)
    }
}
