/*
 * Adapts a flow of nullable services into a flow of Optional values by collecting upstream through
 * an OptionalServiceCollector that reads the view model's base URL.
 */
package com.ixvolix.transport.sharedservice.ui

import app.transport.model.TransportNode
import optional.Optional

class OptionalServiceFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<TransportNode.Service2?>,
    private val viewModel: SharedServiceDetailHomeViewModel,
) : kotlinx.coroutines.flow.Flow<Optional?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Optional?>) {
        upstream.collect(OptionalServiceCollector(collector, viewModel))
    }
}
