/*
 * Emits true while the upstream list holds more than one item; a null or empty list counts as
 * zero, so it emits false.
 */
package com.ixvolix.transport.around.ui

import app.around.AroundListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class HasMultipleSlugsFlow(private val upstream: StateFlow<List<AroundListItem>?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value -> collector.emit((value?.size ?: 0) > 1) }
    }
}
