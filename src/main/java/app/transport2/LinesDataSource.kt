package app.transport2

import app.transport.model.AlertsQuery
import app.transport.model.LineBasicInfo
import transport.model.LineWithServices
import transport.model.LinesByStopParams
import kotlinx.coroutines.flow.Flow

/**
 * Only getLines and getLinesByFilter have a typed result; the others return Flow<*>, so callers must know the element
 * type.
 */
interface LinesDataSource {
    fun getLinesForSlug(slug: String): Flow<*>
    fun getLinesByFilter(params: LinesByStopParams): Flow<List<LineWithServices>>
    fun getLines(params: AlertsQuery): Flow<List<LineBasicInfo>>
    fun getLineWithAlertExcludingSlug(params: AlertsQuery): Flow<*>
    fun getLinesByName(name: String): Flow<*>
}
