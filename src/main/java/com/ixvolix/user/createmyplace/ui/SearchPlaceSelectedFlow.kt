/*
 * Turns the SearchPlaceEvent stream into a flag that is true only while the latest event is
 * Selected.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import searchplace.SearchPlaceEvent

class SearchPlaceSelectedFlow(private val upstream: StateFlow<SearchPlaceEvent>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect {
        // Any other event subtype yields false.
        collector.emit(it is SearchPlaceEvent.Selected)
    }
}
