/*
 * Hands the wrapped downstream collector the inverse of every Boolean it receives.
 */
package com.ixvolix.commons.utils

import kotlinx.coroutines.flow.FlowCollector

class NegatingCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emit(value.not())
    }
}
