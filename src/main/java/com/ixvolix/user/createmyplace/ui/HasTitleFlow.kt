/*
 * Reports, for each MyPlaceState the StateFlow holds, whether its titleRes is set.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class HasTitleFlow(private val upstream: StateFlow<MyPlaceState>) : Flow<Boolean> {

    /**
     * Collection never completes on its own, since a StateFlow never finishes.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect { collector.emit(it.titleRes != null) }
}
