/*
 * Presents a StateFlow of stop lines as a flow of the first line's transport type, with null for
 * an empty list, through TransportLineTypeCollector.
 */
package com.ixvolix.transport.detail.ui

import app.transit.StopDetailLineInfo
import com.ixvolix.commons.logic.TransportLineType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class TransportLineTypeFlow(
    private val upstream: StateFlow<List<@JvmSuppressWildcards StopDetailLineInfo>>,
) : Flow<TransportLineType?> {
    override suspend fun collect(collector: FlowCollector<TransportLineType?>) {
        // Lists that differ but start with the same type each produce an emission, so the
        // collector can receive equal values in a row.
        upstream.collect(TransportLineTypeCollector(collector))
    }
}
