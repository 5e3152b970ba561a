package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.location.Location
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The upstream value is ignored; marker changes without an upstream emission are never emitted.
 */
class MarkerLocationFlow(
    private val upstream: FilterFlow,
    private val viewModel: CreateMyPlaceViewModel
) : Flow<Location> {

    // Every upstream emission re-emits the view model's current marker location.
    override suspend fun collect(collector: FlowCollector<Location>) =
        upstream.collect { collector.emit(viewModel.markerLocation.value) }
}
