/*
 * Passes downstream only values that are Result2.Ok and drops every other value without notice.
 */
package com.ixvolix.transport.detail.ui

import kotlinx.coroutines.flow.FlowCollector
import api.result.Result2

public class FilterIsInstanceCollector(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is Result2.Ok<*>) {
            collector.emit(value)
        }
    }

}
