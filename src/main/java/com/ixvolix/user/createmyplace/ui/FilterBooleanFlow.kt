/*
 * Wraps a Boolean flow so that its collectors receive only the true emissions, which
 * FilterBooleanCollector filters one value at a time.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterBooleanFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FilterBooleanCollector(collector))
    }
}
