/*
 * Adapts an untyped upstream flow into a flow of service node lists by wrapping each downstream
 * collector in a HomeViewModelSpecialFlowCollector.
 */
package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.transport.model.TransportNode

class HomeViewModelSpecialFlow(
    private val upstream: Flow<Any>,
) : Flow<List<TransportNode.Service2>> {
    override suspend fun collect(collector: FlowCollector<List<TransportNode.Service2>>) {
        upstream.collect(HomeViewModelSpecialFlowCollector(collector))
    }
}
