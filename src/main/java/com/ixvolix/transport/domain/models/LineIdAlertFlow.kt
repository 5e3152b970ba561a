package com.ixvolix.transport.domain.models

import com.ixvolix.commons.transport.LineId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Asocia cada estado de alerta del `flow` base con el [LineId] de la línea.
 *
 * @property flows El flujo base de estados de alerta.
 * @property lineId El identificador de la línea asociada.
 */
internal class LineIdAlertFlow(
    private val flows: Flow<Boolean>,
    private val lineId: String,
): Flow<Pair<LineId, Boolean>> {

    /**
     * Each base emission is forwarded at once, paired with a LineId built from lineId. The flow
     * completes when the base flow does.
     */
    override suspend fun collect(collector: FlowCollector<Pair<LineId, Boolean>>) {
        flows.collect { alert ->
            (LineId(lineId) to alert).also { combined -> collector.emit(combined) }
        }
    }
}
