package com.ixvolix.transport.domain.models

import com.ixvolix.commons.transport.LineId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** Combina `flow`s que emiten pares de `LineId` con un estado booleano de alerta, filtrando solo
 * aquellos con `true`.
 *
 * @property flows Colección de flujos que emiten pares de `LineId` con estado de alerta.
 */
internal class AlertCombineFlow(
    private val flows: Array<Flow<Pair<LineId, Boolean>>>,
) : Flow<List<LineId>> {

    override suspend fun collect(collector: FlowCollector<List<LineId>>) {
        // Emits nothing until every flow has emitted once, and nothing for an empty array. Each
        // result keeps array order and lists only lines flagged true.
        combine(*flows) { states ->
            states
                .filter { it.second }
                .map { LineId(it.first.value) }

        }.collect(collector)
    }
}
