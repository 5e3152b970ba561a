package com.ixvolix.obtatia.delegates

import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import obtatia.flow.ObtatiaState2

/**
 * Handles an available Obtatia that the user did not answer.
 *
 * Moves the state to CancelledUserNoAnswer and then navigates to the arrived state.
 */
internal suspend fun ObtatiaEventsHandlerImpl.onObtatiaAcceptReject() {
    // Only a TaxiAvailable state carries the id, address, pickup and taxi type copied below; any
    // other state ends the flow with a generic error.
    val currentState = obtatiaState.value
    val available = currentState as? ObtatiaState.TaxiAvailable
    if (available == null) {
        showApiError(
            UiApiError.Generic,
            ObtatiaFlowDialogResult.ExitObtatiaFlow
        )
        return
    }

    // Mark this offer as cancelled without an answer from the user
    setObtatiaStateUseCase(
        ObtatiaState.CancelledUserNoAnswer(
            id = available.id,
            address = available.address,
            pickUpLocation = available.pickupLocation,
            taxiType = available.taxiType
        )
    )

    // Navigation runs only after the cancelled state has been set.
    showObtatiaDialog(ObtatiaState2.Arrived)
}
