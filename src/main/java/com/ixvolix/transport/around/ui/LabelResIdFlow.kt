/*
 * Maps each transport mode the state flow delivers to that mode's labelResId, so collectors see
 * the label change whenever the mode does.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.transport.around.domain.AroundTransportMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class LabelResIdFlow(private val upstream: StateFlow<AroundTransportMode>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { value -> collector.emit(value.labelResId) }
    }
}
