/*
 * Picks a zoom for each upstream value: 16f if the map is expanded or the value exceeds 400, else
 * 15f, so 400 with a collapsed map gives 15f.
 */
package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class ZoomLevelFlow(
    private val upstream: StateFlow<Int>,
    private val viewModel: HomeViewModel,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect {
            collector.emit(if (viewModel.mapState.isExpanded || it > 400) 16f else 15f)
        }
    }
}
