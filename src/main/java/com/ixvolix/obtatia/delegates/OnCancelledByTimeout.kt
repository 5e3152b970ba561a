package com.ixvolix.obtatia.delegates

import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult.ExitObtatiaFlow
import errors.ErrorMapper
import app.talnorix.StartExistingObtatia
import app.talnorix.StartObtatiaRideParams
import results.ModelResult

internal suspend fun ObtatiaEventsHandlerImpl.onCancelledByTimeout(
    userAnswered: Boolean,
) {
    val error = UiApiError.Generic
    if (userAnswered) {
        // Retry launch petition
        val cancelledState = state.value as? ObtatiaState.CancelledUserNoAnswer
        // A retry needs the address, pickup point and taxi type kept in CancelledUserNoAnswer, so
        // any other state exits with a generic error.
        if (cancelledState == null) {
            showErrorPopup(error, ExitObtatiaFlow)
            return
        }
        val petitionResult = startObtatia(
            StartObtatiaRideParams(
                originAddress = cancelledState.address,
                originPoint = cancelledState.pickUpLocation,
                taxiType = cancelledState.taxiType,
            )
        )
        when (petitionResult) {
            is ModelResult.Ok -> {
                // An Ok value that is not StartExistingObtatia is treated as an unknown failure.
                val petitionStart = petitionResult.value as? StartExistingObtatia
                if (petitionStart == null) {
                    // Unknown error
                    showErrorPopup(error, ExitObtatiaFlow)
                    return
                }
                // Retry started
                useCase(
                    ObtatiaState.Searching(
                        obtatiaId = petitionStart.obtatiaId,
                        stateOrder = cancelledState.stateOrder,
                        pickupLocation = cancelledState.pickUpLocation,
                        taxiType = cancelledState.taxiType,
                        null,
                    ),
                )
            }
            is ModelResult.Err -> {
                // Start failures are mapped to a UI error, and the popup still exits the flow.
                showErrorPopup(
                    ErrorMapper.toUiApiError(
                        failure = petitionResult.error,
                    ),
                    ExitObtatiaFlow,
                )
            }
        }
    } else {
        // Finish flow
        useCase(
            newState = null,
        )
        // The state is cleared before the navigator closes.
        navigator.close()
    }
}
