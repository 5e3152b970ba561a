/*
 * Reduces each list of stop lines to the transport line type of its first entry, and emits null
 * when the list is empty.
 */
package com.ixvolix.transport.detail.ui

import app.transit.StopDetailLineInfo
import com.ixvolix.commons.logic.TransportLineType
import kotlinx.coroutines.flow.FlowCollector

internal class TransportLineTypeCollector(
    private val collector: FlowCollector<TransportLineType?>,
) : FlowCollector<List<@JvmSuppressWildcards StopDetailLineInfo>> {
    override suspend fun emit(value: List<StopDetailLineInfo>) {
        collector.emit(
            value.firstOrNull()?.transportLineType
        )
    }

}
