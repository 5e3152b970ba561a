/*
 * Narrows a flow of arbitrary values to its StopUiContent items by collecting upstream through a
 * StopUiContentCollector.
 */
package com.ixvolix.transport.sharedservice.ui

import app.stop.StopUiContent

class StopUiContentFlow(private val upstream: kotlinx.coroutines.flow.Flow<Any>) :
    kotlinx.coroutines.flow.Flow<StopUiContent> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<StopUiContent>) {
        upstream.collect(StopUiContentCollector(collector))
    }
}
