/*
 * Forwards every value of the given flow to the collector, suspending until that flow completes or
 * the caller is cancelled.
 */
package com.ixvolix.transport.detail.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class GetRealTimesForStopUseCaseInvokeInlinedFlatMapLatest1<T> {
    suspend fun invoke(
        collector: FlowCollector<T>,
        value: Flow<T>,
    ) {
        val emittedSource = value
        collector.emitAll(emittedSource)
    }
}
