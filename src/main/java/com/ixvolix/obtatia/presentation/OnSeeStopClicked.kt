/*
 * Opens the details of the known taxi stop from a cancellation, then clears the state; any other
 * state does nothing.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.obtatia.domain.ObtatiaState

internal suspend fun ObtatiaFlowViewModel.onSeeStopClicked() {
    (obtatiaState.value as? ObtatiaState.CancelledCloseKnownTaxiStop)
        ?.let { state ->
            navigator.openStopDetails(navToTaxiStopDetail(state.stopId))
            setObtatiaStateUseCase.execute(null)
        }
}
