/*
 * Runs the place search for a query and forwards every event it produces into the given collector.
 */
package com.ixvolix.user.createmyplace.ui

import search.SearchPlaceEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun CreateMyPlaceViewModel.searchPlaceByNameFlatMap(
    collector: FlowCollector<SearchPlaceEvent>,
    it: String
) {
    val src = searchPlaceUseCase.invoke(it)
    // Suspends until the search flow completes.
    collector.emitAll(src)
}
