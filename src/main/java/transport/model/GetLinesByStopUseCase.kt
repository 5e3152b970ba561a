/*
 * Turns the lines that match a stop into a live list that pairs each line with its alert flag. The
 * list re-emits whenever the line list or any line's alert flag changes.
 */
package transport.model

import app.transport2.LinesDataSource
import com.ixvolix.commons.transport.LineId
import usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class LinesByStopUseCase(
    private val linesDataSource: LinesDataSource,
    internal val getLineHasAnyAlertFlow: (LineId) -> Flow<Boolean>,
) : UseCase<LinesByStopParams, @JvmSuppressWildcards Flow<List<Pair<LineWithServices, Boolean>>>> {

    override fun invoke(params: LinesByStopParams): Flow<List<Pair<LineWithServices, Boolean>>> {
        // Pairs every line serving the stop with whether it currently has any alert.
        return linesDataSource.getLinesByFilter(params).flatMapLatest { lines ->
            if (lines.isEmpty()) {
                // Combining no flows would emit nothing, so an empty list is emitted explicitly
                // instead.
                flowOf(emptyList())
            } else {
                // flatMapLatest drops the previous combination when a new line list arrives, and
                // combine emits only after every alert flow has produced a value.
                combine(lines.map { line ->
                    getLineHasAnyAlertFlow(LineId(line.line.lineId)).map { hasAlert -> line to hasAlert }
                }) { it.toList() }
            }
        }
    }

}
