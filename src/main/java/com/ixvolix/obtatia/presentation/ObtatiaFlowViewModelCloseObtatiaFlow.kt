/*
 * Clears the flow's state by passing null to setObtatiaStateUseCase, but only once the current
 * state is Finished.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.obtatia.domain.ObtatiaState

internal class ObtatiaFlowViewModelCloseObtatiaFlow(
    private val model: ObtatiaFlowViewModel
) {
    suspend operator fun invoke() {
        // In any other state, including null, the call does nothing, so an ongoing flow cannot be
        // reset here.
        if (model.obtatiaState.value is ObtatiaState.Finished) {
            model.setObtatiaStateUseCase.execute(null)
        }
    }
}
