/*
 * Emits true whenever the current transport mode equals AroundTransportMode.Taxi and false for any
 * other mode, once for each mode the state flow delivers.
 */
package com.ixvolix.transport.around.ui

import com.ixvolix.transport.around.domain.AroundTransportMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class TaxiModeFlow(private val upstream: StateFlow<AroundTransportMode>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value -> collector.emit(value == AroundTransportMode.Taxi) }
    }
}
