/*
 * Re-emits every list from the stops flow into the collector until that flow completes.
 */
package com.ixvolix.transport.line.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun lineDetailFlatMapLatest2(
    flow: FlowCollector<List<Any>>,
    getStops: Flow<List<Any>>
) {
    flow.emitAll(getStops)
}
