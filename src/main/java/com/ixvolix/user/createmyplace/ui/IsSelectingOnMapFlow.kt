/*
 * Exposes the isSelectingOnMap flag of each MyPlaceState.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class IsSelectingOnMapFlow(private val upstream: StateFlow<MyPlaceState>) : Flow<Boolean> {

    /**
     * The current flag arrives first, because a StateFlow replays its value to each new collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect { collector.emit(it.isSelectingOnMap) }
}
