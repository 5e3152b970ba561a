/*
 * Turns each incoming service into an Optional built with the view model's base URL, and passes a
 * null service through as null without converting it.
 */
package com.ixvolix.transport.sharedservice.ui

import app.transport.model.TransportNode
import optional.Optional
import perflog.toOptional

class OptionalServiceCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Optional?>,
    private val viewModel: SharedServiceDetailHomeViewModel,
) : kotlinx.coroutines.flow.FlowCollector<TransportNode.Service2?> {
    override suspend fun emit(value: TransportNode.Service2?) {
        collector.emit(value?.toOptional(viewModel.baseUrl))
    }
}
