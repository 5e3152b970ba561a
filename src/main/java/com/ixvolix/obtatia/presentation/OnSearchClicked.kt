/*
 * Starts a ride from the taxi choice step and sends the outcome to obtatiaEventsHandler. The
 * address, location and taxi type go to startObtatiaRideUseCase. On success it either binds a
 * driver or shows the driver card for the user issue. On failure it retries when the error is
 * StartRideErrors.AlreadyOnGoing; otherwise it shows an error dialog whose positive answer exits
 * the flow.
 */
package com.ixvolix.obtatia.presentation

import com.ixvolix.obtatia.domain.StartRideErrors
import app.talnorix.StartExistingObtatia
import app.talnorix.StartObtatiaRideParams
import app.talnorix.StartObtatiaUserIssue
import com.ixvolix.obtatia.presentation.ObtatiaUserConfiguration as Stop2
import y1.toErrorDialog
import api.result.Result2

internal suspend fun ObtatiaFlowViewModel.onSearchClicked() {
    val choosingLocation = choosingLocationState.value
    // Does nothing unless the user is at the taxi type choice, since only that state holds both a
    // selected location and a taxi type.
    if (choosingLocation !is Stop2.TaxiChoice) return

    val result = startObtatiaRideUseCase(
        with(choosingLocation.selectedLocation) {
            StartObtatiaRideParams(
                address = address,
                location = location,
                taxiType = choosingLocation.taxiType,
            )
        }
    )

    if (result is Result2.Ok) {
        when (val startObtatiaResult = result.value) {
            is StartExistingObtatia -> {
                obtatiaEventsHandler.bindDriver(
                    choosingLocation = choosingLocation,
                    startObtatiaResult = startObtatiaResult,
                )
            }
            is StartObtatiaUserIssue -> {
                obtatiaEventsHandler.showDriverCard(startObtatiaResult.userState)
            }
        }
    }
    if (result is Result2.Err) {
        when {
            result.error.isError(StartRideErrors.AlreadyOnGoing) -> {
                obtatiaEventsHandler.onRetry()
            }
            else -> {
                obtatiaEventsHandler.showDialogResult(
                    dialog = result.error.toErrorDialog(),
                    onPositiveDialogResult = ObtatiaFlowDialogResult.ExitObtatiaFlow,
                )
            }
        }
    }
}
