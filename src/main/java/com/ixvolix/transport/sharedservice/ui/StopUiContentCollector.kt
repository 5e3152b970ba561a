/*
 * Passes on only the values that are StopUiContent; every other value is dropped without any
 * emission.
 */
package com.ixvolix.transport.sharedservice.ui

import app.stop.StopUiContent

class StopUiContentCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<StopUiContent>) :
    kotlinx.coroutines.flow.FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is StopUiContent) collector.emit(value)
    }
}
