/*
 * Forwards only true values to the wrapped collector and drops false ones, and a non-Boolean value
 * throws ClassCastException.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.flow.FlowCollector

class FilterBooleanCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        ((value as Boolean))
            .takeIf { it }
            ?.let { collector.emit(value) }
    }
}
