/*
 * Waits two seconds, then emits one false to the given collector.
 */
package com.ixvolix.transport.detail.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun shouldWaitForRealtimes(emit: FlowCollector<Boolean>) {
    delay(2000)
    emit.emit(false)
}
