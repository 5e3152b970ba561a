/*
 * Emits false to the collector after a two-second delay, once.
 */
package com.ixvolix.transport.detail.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun shouldWaitForNoLines(emit: FlowCollector<Boolean>) {
    delay(2000)
    emit.emit(false)
}
