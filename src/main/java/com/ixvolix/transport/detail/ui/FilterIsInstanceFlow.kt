/*
 * Turns a StateFlow of arbitrary values into a flow of just its Result2.Ok values, using
 * FilterIsInstanceCollector to filter them.
 */
package com.ixvolix.transport.detail.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class FilterIsInstanceFlow(
    private val upstream: StateFlow<Any>,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(FilterIsInstanceCollector(collector))
    }
}
