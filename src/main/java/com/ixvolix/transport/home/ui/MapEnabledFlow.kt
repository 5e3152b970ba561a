/*
 * Turns upstream sheet states into booleans by collecting upstream through a MapEnabledCollector
 * that wraps each downstream collector.
 */
package com.ixvolix.transport.home.ui

import app.home.map.HomeSheetState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import zm.t_2

class MapEnabledFlow(
    private val upstream: t_2<HomeSheetState>,
): Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(
            collector = MapEnabledCollector(collector = collector)
        )
}
