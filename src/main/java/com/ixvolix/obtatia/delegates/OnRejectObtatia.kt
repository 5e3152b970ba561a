package com.ixvolix.obtatia.delegates

import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult

/**
 * Handles the rejection of an available Obtatia offer.
 *
 * Rejects the offer and then clears the Obtatia state.
 */
internal suspend fun ObtatiaEventsHandlerImpl.onRejectObtatia() {
    val currentState = obtatiaState.value
    val available = currentState as? ObtatiaState.TaxiAvailable
    // Without a TaxiAvailable state there is no offer id to reject, so the flow ends with a
    // generic error.
    if (available == null) {
        this.showApiError(
            UiApiError.Generic,
            ObtatiaFlowDialogResult.ExitObtatiaFlow
        )
        return
    }
    // Reject this Obtatia offer.
    val obtatiaId = (
        available.id
    )

    // The state is cleared after this call whatever it returns.
    this.declineObtatiaUseCase(
        obtatiaId
    )

    // Clear the Obtatia state.
    this.setObtatiaStateUseCase(
        null
    )
}
