package com.ixvolix.transport.detail.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Returns only once the given flow completes or collection is cancelled.
 */
internal suspend fun <T> FlowCollector<T>.emitFlow(flow: Flow<T>) {
    // just forward same type, as it is
    emitAll(flow)
}
