/*
 * Derives schedule lists from a state flow of line details by collecting it through
 * SchedulesCollector.
 */
package com.ixvolix.transport.line.ui

import app.transport.lines.LineDetail
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import linedetail.LineDetailSchedule

class SchedulesFlow(
    val loadedWithStops: StateFlow<LineDetail?>
) : Flow<List<LineDetailSchedule>> {
    override suspend fun collect(collector: FlowCollector<List<LineDetailSchedule>>) {
        // Collecting a StateFlow never completes, so this suspends until cancelled.
        loadedWithStops.collect(SchedulesCollector(collector))
    }
}
