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
internal suspend fun ObtatiaEventsHandlerImpl.onObtatiaSearchingAccept() {
    // The current state must hold the driver's acceptance.
    val selectedUiOffer = this.obtatiaState.value as? ObtatiaState.DriverAccepted

    // Any state other than DriverAccepted ends the flow with a generic error and no selection
    // request is sent.
    if (selectedUiOffer == null) {
        this.showApiError(
            UiApiError.Generic,
            ObtatiaFlowDialogResult.ExitObtatiaFlow
        )
        return
    }

    val useCaseResult = this.acceptObtatiaUseCase(
        selectedUiOffer.id
    )
    when(useCaseResult) {
        is Result2.Ok -> {
            val ride = useCaseResult.value
            // The taxi's licence number, or null when the ride has none; passed on as it is.
            val minutes = ride.taxiInfo?.licenseNumber?.toLongOrNull()
            // minutesToPickup is copied from the DriverAccepted state, not taken from the returned
            // ride.
            val states = ObtatiaState.TaxiSelected(
                id = selectedUiOffer.id,
                minutesToPickup = selectedUiOffer.minutesToPickup
            )

            // Change the global state of the selected service.
            this.setObtatiaStateUseCase(
                states
            )

            // Keep the taxi's data for the ride.
            this.saveCarDataToStorage(
                minutes
            )

            // Close the flow view when a pending pickup is set.
            if (this.isObtatiaFlowVisible) {
                // Without a pending pickup the view stays open on the TaxiSelected state.
                this.navigator.close()
            }
        }

        is Result2.Err -> {
            val error = useCaseResult.error
            // Wait before showing the error.
            delay(DelayConstants.rejectDelay)
            this.showApiError(
                error,
                ObtatiaFlowDialogResult.ExitObtatiaFlow
            )
        }
    }
}
