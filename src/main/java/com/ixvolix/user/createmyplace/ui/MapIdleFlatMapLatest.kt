/*
 * Runs an IsMapConsideredIdle, built from the view model and the idle flag, as a flow block and
 * collects its Boolean emissions into the given collector, suspending until that flow completes.
 */
package com.ixvolix.user.createmyplace.ui

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class MapIdleFlatMapLatest(
    private val viewModel: CreateMyPlaceViewModel
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(
        collector: FlowCollector<Boolean>,
        mapIdle: Boolean
    ) {
        IsMapConsideredIdle(viewModel, mapIdle)
            .let { flow(it) }
            .collect(collector)
    }
}
