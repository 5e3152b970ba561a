/*
 * Emits whether the upstream string has visible text; because isBlank is used, whitespace-only
 * input such as "  " yields false.
 */
package com.ixvolix.transport.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class NotEmptyFlow(
    private val upstream: StateFlow<String>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            collector.emit(!it.isBlank())
        }
    }
}
