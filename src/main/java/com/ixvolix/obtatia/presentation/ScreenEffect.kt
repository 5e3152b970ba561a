package com.ixvolix.obtatia.presentation

import kotlinx.coroutines.launch

internal fun ObtatiaFlowViewModel.screenEffect(uiState: ObtatiaFlowUiState) {
    when (uiState) {
        is ObtatiaFlowUiState.TaxiOnGoing -> {
            // Only the first TaxiOnGoing state launches a job. Later ones reuse it, so
            // onNewObtatiaState receives the state it started with.
            if (searchJob == null) {
                searchJob = appScope.launch {
                    onNewObtatiaState(uiState)
                }
            }
        }
        else -> {
            // Leaving the ongoing state cancels and clears the job, so the next TaxiOnGoing starts
            // a fresh one.
            searchJob?.cancel()
            searchJob = null
        }
    }
}
