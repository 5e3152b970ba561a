/*
 * Turns the boolean state flow into a flow of layer states by collecting it through a
 * SpecificLayerCollector bound to the view model.
 */
package com.ixvolix.transport.sharedservice.ui

import com.ixvolix.transport.home.ui.SpecificLayerState

class SpecificLayerFlow(
    private val upstream: kotlinx.coroutines.flow.StateFlow<Boolean>,
    private val viewModel: SharedServiceDetailHomeViewModel,
) : kotlinx.coroutines.flow.Flow<SpecificLayerState> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<SpecificLayerState>) {
        upstream.collect(SpecificLayerCollector(collector, viewModel))
    }
}
