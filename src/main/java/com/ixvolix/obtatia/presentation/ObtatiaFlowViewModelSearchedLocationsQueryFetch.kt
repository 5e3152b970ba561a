/*
 * Requests suggested locations for the pair's second element, using an empty string when it is
 * null, and passes on the possibly null result.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.core.result.UiApiError
import result.Result

private suspend fun ObtatiaFlowViewModel.searchedLocationsQueryFetch(place: Pair<*, String?>): Result<List<*>, UiApiError>? =
    getSuggestedLocationsIfNeeded(place.second ?: "")
