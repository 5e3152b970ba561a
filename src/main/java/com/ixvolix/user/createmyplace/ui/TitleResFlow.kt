/*
 * Projects each MyPlaceState onto its nullable titleRes; null here is the case where HasTitleFlow
 * emits false.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class TitleResFlow(private val upstream: StateFlow<MyPlaceState>) : Flow<Int?> {

    /**
     * Suspends until the collecting coroutine is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<Int?>) =
        upstream.collect { collector.emit(it.titleRes) }
}
