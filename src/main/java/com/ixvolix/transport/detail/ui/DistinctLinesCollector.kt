/*
 * Forwards each list of stop lines downstream with duplicate lineId entries removed.
 */
package com.ixvolix.transport.detail.ui

import app.transit.StopDetailLineInfo
import kotlinx.coroutines.flow.FlowCollector

public class DistinctLinesCollector(
    private val collector: FlowCollector<List<@JvmSuppressWildcards StopDetailLineInfo>>,
) : FlowCollector<List<@JvmSuppressWildcards StopDetailLineInfo>> {
    override suspend fun emit(value: List<StopDetailLineInfo>) {
        // distinctBy keeps the first entry for each lineId and preserves order, so ids 7, 3, 7
        // become 7, 3.
        collector.emit(value.distinctBy { it.lineId })
    }

}
