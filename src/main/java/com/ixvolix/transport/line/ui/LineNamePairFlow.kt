/*
 * Turns a stream of optional line details into pairs of name and short name. Null values are
 * skipped, and each collect starts a new collection of the source.
 */
package com.ixvolix.transport.line.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import app.transport.lines.LineDetail

internal class LineNamePairFlow(
    private val source: Flow<LineDetail?>,
) : Flow<Pair<String, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, String>>) {
        source.filterNotNull().collect { detail ->
            collector.emit(detail.name to detail.shortName)
        }
    }
}
