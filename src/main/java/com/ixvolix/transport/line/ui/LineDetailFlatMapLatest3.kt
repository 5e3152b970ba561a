/*
 * Re-emits every value of the advices flow into the collector until that flow completes.
 */
package com.ixvolix.transport.line.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun lineDetailFlatMapLatest3(
    flow: FlowCollector<Any>,
    getAdvices: Flow<Any>
) {
    flow.emitAll(getAdvices)
}
