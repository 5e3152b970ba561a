/*
 * Maps each nullable line detail to a list of schedule rows, one per service, keeping its
 * description and timetable description.
 */
package com.ixvolix.transport.line.ui

import app.transport.lines.LineDetail
import kotlinx.coroutines.flow.FlowCollector
import linedetail.LineDetailSchedule

class SchedulesCollector(
    val collector: FlowCollector<List<LineDetailSchedule>>
) : FlowCollector<LineDetail?> {
    override suspend fun emit(value: LineDetail?) {
        // A null detail yields an empty list, so the downstream collector still receives an
        // emission.
        val ret = value
            ?.services
            ?.map { moreInfo ->
                LineDetailSchedule(
                    moreInfo.description,
                    moreInfo.timetableDescription
                )
            }
            ?: listOf()
        collector.emit(
            ret
        )
    }
}
