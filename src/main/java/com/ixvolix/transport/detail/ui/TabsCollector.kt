/*
 * Maps each stop to the tab list for its detail screen: Lines and Timetable, with Access added
 * only when the stop's lines list is non-empty.
 */
package com.ixvolix.transport.detail.ui

import com.ixvolix.transport.domain.models.Stop
import app.ui.common.AppUtils
import kotlinx.coroutines.flow.FlowCollector

public class TabsCollector(
    private val collector: FlowCollector<List<TabData>>
) : FlowCollector<Stop> {
    override suspend fun emit(value: Stop) {
        // A stop with an empty lines list passes two tabs to listOfNonNull, and a stop with any
        // lines passes three.
        val tabs = if (value.lines.isEmpty()) {
            AppUtils.listOfNonNull(
                TabData.Lines,
                TabData.Timetable,
            )
        } else {
            AppUtils.listOfNonNull(
                TabData.Lines,
                TabData.Timetable,
                TabData.Access,
            )
        }
        collector.emit(tabs)
    }
}
