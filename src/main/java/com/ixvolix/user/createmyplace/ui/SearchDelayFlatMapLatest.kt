/*
 * Turns changes to the search query into Boolean emissions for the caller's collector, and the
 * call stays suspended for as long as the query flow is being collected.
 */
package com.ixvolix.user.createmyplace.ui

import com.ixvolix.commons.remoteconfig.search.SearchDelay
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.transformLatest

/**
 * Debounces the search query by the configured delay and forwards the latest
 * search result flow from [SearchPlaceByNameResultFlatMapLatest].
 */
class SearchDelayFlatMapLatest(
    private val viewModel: CreateMyPlaceViewModel
) {
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    suspend operator fun invoke(
        collector: FlowCollector<Boolean>,
        searchDelay: SearchDelay
    ) {
        val delayMs = searchDelay.delayMs
        // transformLatest cancels the transform still running for an older query once a newer one
        // passes the debounce, so only the latest query's emissions reach the collector. For
        // example, with a delay of 300, three keystrokes 100 ms apart let only the third query
        // through, 300 ms after it.
        viewModel.searchQuery
            .debounce(delayMs)
            .transformLatest(SearchPlaceByNameResultFlatMapLatest(viewModel))
            .collect(collector)
    }
}
