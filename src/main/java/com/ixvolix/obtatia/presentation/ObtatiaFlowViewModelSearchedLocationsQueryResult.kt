package com.ixvolix.obtatia.presentation

import com.ixvolix.core.result.UiApiError
import result.Result

private fun ObtatiaFlowViewModel.searchedLocationsQueryResult(value: Result<List<*>, UiApiError>?) {
    // Runs for every outcome, including null and errors, so both flags always get reset.
    searchedLocationsQuerySource.value = true
    searchingSuggestedLocationsSource.value = false
    // Announce only when the search returned at least one location
    if (value is Result.Ok && value.value.isNotEmpty()) {
        talkBackSpeaker.announce()
    }
}
