/*
 * Forwards only the first element of each emitted list downstream, or null when that list is
 * empty.
 */
package com.ixvolix.transport.sharedservice.ui

import app.transport.model.TransportNode

class FirstServiceCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<TransportNode.Service2?>) :
    kotlinx.coroutines.flow.FlowCollector<List<TransportNode.Service2>> {
    override suspend fun emit(value: List<TransportNode.Service2>) {
        collector.emit(value.firstOrNull())
    }
}
