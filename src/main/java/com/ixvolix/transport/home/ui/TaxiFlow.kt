/*
 * Emits true when the upstream list holds the exact element "taxi"; matching is case-sensitive, so
 * ["bus", "taxi"] gives true but ["Taxi"] gives false.
 */
package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class TaxiFlow(
    private val upstream: StateFlow<List<String>>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            collector.emit(it.contains("taxi"))
        }
    }
}
