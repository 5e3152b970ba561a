/*
 * Maps each list emitted by the source into a list of StopConnection values. It keeps one entry
 * per short name, drops entries whose lineId equals stopId, orders the rest with
 * LineOrder.comparator and emits the result.
 */
package com.ixvolix.transport.line.ui

import app.transit.StopDetailLineInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lineorder.LineOrder
import linedetail.StopConnection

internal class StopConnectionsFlow(
    private val source: Flow<List<StopDetailLineInfo>>,
    private val stopId: String,
) : Flow<List<StopConnection>> {
    override suspend fun collect(collector: FlowCollector<List<StopConnection>>) {
        // distinctBy runs before the filter and keeps the first entry for each short name. If that
        // entry's lineId equals stopId, it is dropped, and no other entry with that short name is
        // emitted.
        source.collect { stops ->
            collector.emit(
                stops.asSequence()
                    .distinctBy { line -> line.shortName }
                    .filter { line -> line.lineId != stopId }
                    .sortedWith(LineOrder.comparator)
                    .map { line ->
                        StopConnection(
                            stopId = line.lineId,
                            shortName = line.shortName,
                            icon = line.icon,
                        )
                    }
                    .toList(),
            )
        }
    }
}
