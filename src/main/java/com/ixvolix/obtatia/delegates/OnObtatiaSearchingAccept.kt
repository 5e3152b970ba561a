package com.ixvolix.obtatia.delegates

import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import obtatia.flow.DelayConstants
import kotlinx.coroutines.delay
import api.result.Result2

/**
 * Handles the acceptance of the Obtatia offered by a driver (DriverAccepted state).
 *
 * On success the Obtatia state moves to TaxiSelected and the pickup time is passed on;
 * on failure the error is shown after a short delay.
 */
private suspend fun ObtatiaEventsHandlerImpl.onObtatiaSearchingAccept() {
    // Runs before the state is read.
    this.ensureStatusDisplayed()

    // The current state must hold the driver's acceptance.
    val selectedUiOffer = this.stateFlow.value as? ObtatiaState.DriverAccepted

    // Any state other than DriverAccepted ends the flow with a generic error and no selection
    // request is sent.
    if (selectedUiOffer == null) {
        this.showError(
            cause = UiApiError.Generic,
            result = ObtatiaFlowDialogResult.ExitObtatiaFlow
        )
        return
    }

    val useCaseResult = this.selectUseCase.execute(
        param = ObtatiaId(value = selectedUiOffer.obtatiaId)
    )
    when(useCaseResult) {
        is Result2.Ok -> {
            val ride = useCaseResult.value
            val pickup = ride.pickupStop
            // Null when the ride has no pickup stop; passed on as it is.
            val minutes = pickup?.millis
            // minutesToPickup is copied from the DriverAccepted state, not taken from the returned
            // ride.
            val states = ObtatiaState.TaxiSelected(
                obtatiaId = selectedUiOffer.obtatiaId,
                minutesToPickup = selectedUiOffer.minutesToPickup
            )

            // Change the global state of the selected service.
            this.stateUseCase.execute(
                param = states
            )

            // Pass on the pickup time of the ride.
            this.pickupUseCase.execute(
                param = minutes
            )

            // Close the flow view when a pending pickup is set.
            if (this.pendingPickup != null) {
                // Without a pending pickup the view stays open on the TaxiSelected state.
                this.flowView.close()
            }
        }

        is Result2.Err -> {
            val error = useCaseResult.error
            // Wait before showing the error.
            delay(DelayConstants.rejectDelay)
            this.showError(
                cause = error,
                result = ObtatiaFlowDialogResult.ExitObtatiaFlow
            )
        }
    }
}
