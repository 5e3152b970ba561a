/*
 * Wraps a flow of service lists so that each list reaches collectors as its first service, or as
 * null when the list is empty.
 */
package com.ixvolix.transport.sharedservice.ui

import app.transport.model.TransportNode

class FirstServiceFlow(private val upstream: kotlinx.coroutines.flow.Flow<List<TransportNode.Service2>>) :
    kotlinx.coroutines.flow.Flow<TransportNode.Service2?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<TransportNode.Service2?>) {
        upstream.collect(FirstServiceCollector(collector))
    }
}
