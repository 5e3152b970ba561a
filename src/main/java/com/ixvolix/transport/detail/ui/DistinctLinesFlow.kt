/*
 * Presents a StateFlow of stop lines as a flow whose lists contain each lineId once, and
 * deduplicates each list through DistinctLinesCollector on every collection.
 */
package com.ixvolix.transport.detail.ui

import app.transit.StopDetailLineInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class DistinctLinesFlow(
    private val upstream: StateFlow<List<@JvmSuppressWildcards StopDetailLineInfo>>,
) : Flow<List<@JvmSuppressWildcards StopDetailLineInfo>> {
    override suspend fun collect(collector: FlowCollector<List<StopDetailLineInfo>>) {
        // Collecting a StateFlow never completes normally, so this call suspends until the
        // collecting coroutine is cancelled.
        upstream.collect(DistinctLinesCollector(collector))
    }
}
