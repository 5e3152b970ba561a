/*
 * Reacts to a ride that was cancelled because the user did not answer in time. If the user now
 * answers, the ride is requested again from the data kept in the CancelledUserNoAnswer state, and
 * on success the state moves to Searching. If the user does not answer, the state is cleared and
 * navigation closes. Every failure shows the same generic error, with ExitObtatiaFlow as its
 * dialog result.
 */
package com.ixvolix.obtatia.delegates

import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.ExitObtatiaFlow
import app.talnorix.StartExistingObtatia
import app.talnorix.StartObtatiaRideParams
import api.result.Result2 as ModelResult

internal suspend fun ObtatiaEventsHandlerImpl.onCancelledByTimeout(
    userAnswered: Boolean,
) {
    // One generic error covers all three failure paths; the payload of an Err result is never
    // inspected.
    val error = UiApiError.Generic
    if (userAnswered) {
        // Retry launch petition
        val cancelledState = obtatiaState.value as? ObtatiaState.CancelledUserNoAnswer
        // Without the cancelled state there is no address, location or taxi type to retry with, so
        // the flow exits.
        if (cancelledState == null) {
            showApiError(error, ExitObtatiaFlow)
            return
        }
        val petitionResult = startObtatiaRideUseCase(
            StartObtatiaRideParams(
                address = cancelledState.address,
                location = cancelledState.pickUpLocation,
                taxiType = cancelledState.taxiType,
            )
        )
        when (petitionResult) {
            is ModelResult.Ok -> {
                // An Ok value that is not StartExistingObtatia is treated as an unknown failure.
                val petitionStart = petitionResult.value as? StartExistingObtatia
                // On success the new Searching state reuses the cancelled pickup location and taxi
                // type, and it is marked as already displayed.
                if (petitionStart == null) {
                    // Unknown error
                    showApiError(error, ExitObtatiaFlow)
                    return
                }
                // Retry started
                setObtatiaStateUseCase(
                    ObtatiaState.Searching(
                        id = petitionStart.obtatiaId,
                        statusAlreadyDisplayed = true,
                        pickupLocation = cancelledState.pickUpLocation,
                        taxiType = cancelledState.taxiType,
                        null,
                    ),
                )
            }
            is ModelResult.Err -> {
                showApiError(
                    (
                        error
                    ),
                    ExitObtatiaFlow,
                )
            }
        }
    } else {
        // Finish flow
        setObtatiaStateUseCase(
            null,
        )
        navigator.close()
    }
}
