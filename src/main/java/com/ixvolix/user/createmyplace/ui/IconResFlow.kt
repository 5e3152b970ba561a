/*
 * Projects each MyPlaceState from the StateFlow onto its iconRes.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class IconResFlow(private val upstream: StateFlow<MyPlaceState>) : Flow<Int> {

    /**
     * The same icon is emitted again whenever another state field changes, because nothing here
     * drops repeats.
     */
    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect { collector.emit(it.iconRes) }
}
