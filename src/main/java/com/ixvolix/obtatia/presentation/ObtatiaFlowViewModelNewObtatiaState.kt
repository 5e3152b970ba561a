/*
 * Starts a taxi position fetch for the ride identified by a UI state that must be TaxiOnGoing.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.commons.obtatia.ObtatiaId

private class ObtatiaFlowViewModelNewObtatiaState(
    private val model: ObtatiaFlowViewModel,
    private val state: ObtatiaFlowUiState
) {
    suspend operator fun invoke() {
        // The cast throws ClassCastException for any other state, so callers must pass
        // TaxiOnGoing.
        val state = state as ObtatiaFlowUiState.TaxiOnGoing

        model.fetchTaxiPositionUseCase.execute(ObtatiaId(state.id))
    }
}
