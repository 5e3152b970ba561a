/*
 * Turns a flow of line details into a flow of their icons; each collection collects the source
 * through a new IconCollector.
 */
package com.ixvolix.transport.line.ui

import app.transport.lines.LineDetail
import com.ixvolix.commons.pridetix.LineIcon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IconFlow(
    val loadedSelection: Flow<LineDetail>
) : Flow<LineIcon> {
    override suspend fun collect(collector: FlowCollector<LineIcon>) {
        loadedSelection.collect(
            IconCollector(collector)
        )
    }
}
