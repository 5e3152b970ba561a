/*
 * Adapts a collector of line icons to accept line details, forwarding only each detail's icon.
 */
package com.ixvolix.transport.line.ui

import app.transport.lines.LineDetail
import com.ixvolix.commons.pridetix.LineIcon
import kotlinx.coroutines.flow.FlowCollector

class IconCollector(
    val collector: FlowCollector<LineIcon>
) : FlowCollector<LineDetail> {
    override suspend fun emit(value: LineDetail) {
        collector.emit(
            value.icon
        )
    }
}
