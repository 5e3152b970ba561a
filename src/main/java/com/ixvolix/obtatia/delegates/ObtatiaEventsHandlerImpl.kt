package com.ixvolix.obtatia.delegates

import androidx.navigation.NavDirections
import api.result.ApiError
import api.result.Result2
import app.talnorix.CancelPenaltyState
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.dialogs.CustomViewDialog
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.CancelRideErrors
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import errors.matches
import errors.toUiApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import n6.NotificationToggleUseCase
import kotlinx.coroutines.launch
import mappers.toOnWayState
import navigation.events.NavigationEvent
import navigation.events.NavigationEvents
import picmiflow.ApiErrorHandler
import obtatia.flow.DelayConstants
import picmiflow.ObtatiaFlowEvent
import picmievents.ObtatiaEventsHandler
import ride.PicmiRide
import usecase.UseCase2

class ObtatiaEventsHandlerImpl (
    private val reportInCurrentFlow: Boolean,
    private val updateObtatiaState: UseCase2<ObtatiaState?, Unit>,
    private val cancelObtatiaRide: UseCase2<ObtatiaId, Result2<CancelPenaltyState, ApiError<CancelRideErrors>>>,
    private val cancelFlowDeeplink: ObtatiaFlowDeeplinks.CancelFlow,
    private val reportIncidenceDeeplink: ObtatiaFlowDeeplinks.ReportIncidence,
    private val obtatiaState: StateFlow<ObtatiaState?>,
    private val acceptObtatiaRide: UseCase2<ObtatiaId, Result2<PicmiRide, UiApiError>>,
    private val servicePopup: MutableStateFlow<ObtatiaServicePopup?>,
    private val saveActiveServiceCustomMetrics: SaveActiveServiceCustomMetrics,
    private val saveCarDataToStorage: UseCase2<Long?, Unit>,
    private val navigator: NavigationEvents,
    private val scope: CoroutineScope,
    private val onEvent: (ObtatiaFlowEvent) -> Unit,
    private val fetchUserRideForCancellation: suspend () -> Unit,
    private val openExistingObtatiaFlow: () -> NavDirections,
    private val setIsAppOnForegroundUseCase: NotificationToggleUseCase,
) : ApiErrorHandler, ObtatiaEventsHandler {

    private val stateAndFlag: suspend (ObtatiaState?, Boolean) -> Pair<ObtatiaState?, Boolean> =
        { newState, shouldEmit -> Pair(newState, shouldEmit) }

    private fun delayedAcceptReject(state: ObtatiaState) {
        scope.launch {
            delay(DelayConstants.rejectDelay)
            val taxiAvailableState = state as ObtatiaState.TaxiAvailable
            onEvent(
                ObtatiaFlowEvent.ObtatiaAcceptReject(
                    taxiAvailableState.minutesToPickUp,
                    taxiAvailableState.taxiDistance,
                    taxiAvailableState.answerDateLimit
                )
            )
        }
    }

    fun cancelObtatia() {
        scope.launch {
            // With no state or no id, nothing is cancelled. A generic error is shown and the flow
            // exits.
            val id = obtatiaState.value?.id ?: run {
                showApiError(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                return@launch
            }
            servicePopup.value = ObtatiaServicePopup.Loading
            when (val result = cancelObtatiaRide(id)) {
                is Result2.Ok -> servicePopup.value = when (val penaltyState = result.value) {
                    CancelPenaltyState.NoPenalty -> ObtatiaServicePopup.ServiceCancelled
                    is CancelPenaltyState.Penalty -> ObtatiaServicePopup.ServiceCancelledWithPenalty(
                        penaltyState.userCancellations,
                        penaltyState.maxCancellations
                    )
                }

                is Result2.Err -> if (result.error.matches(CancelRideErrors.NotFound)) {
                    // A NotFound error is not shown to the user; the ride is fetched again
                    // instead, and every other error goes to showApiError.
                    fetchUserRideForCancellation()
                } else {
                    showApiError(result.error.toUiApiError())
                }
            }
        }
    }

    fun handleConditionsAcceptance(
        useCase: UseCase2<Unit, Result2<Unit, UiApiError>>,
        result: ObtatiaFlowDialogResult
    ) {
        scope.launch {
            val response = useCase(Unit)
            // On success the popup is dismissed. On failure it stays, and the error is reported
            // with both dialog results.
            if (response is Result2.Ok) {
                servicePopup.value = null
            }
            if (response is Result2.Err) {
                showApiError(
                    response.error,
                    result,
                    ObtatiaFlowDialogResult.RejectConditions
                )
            }
        }
    }

    fun navigateToReportObtatiaIncidence() {
        scope.launch {
            val id = obtatiaState.value?.id
                ?: run {
                    showApiError(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                    return@launch
                }

            if (reportInCurrentFlow) {
                navigator.navigate((cancelFlowDeeplink.create(id)))
            } else {
                // Close the current screen first, then open the incidence report
                navigator.events.tryEmit(NavigationEvent.Finish)
                // Waits after dispatching Finish so the incidence report opens only once the
                // current screen has had time to close.
                delay(DelayConstants.timeoutDelay)
                navigator.navigate((reportIncidenceDeeplink.create(id)))
            }
            // The popup and the stored state are cleared only after navigation, in both branches.
            servicePopup.value = null
            updateObtatiaState(null)
        }
    }

    fun onAcceptObtatia() {
        scope.launch {
            saveActiveServiceCustomMetrics()
            // Metrics are saved before this check, so they are recorded even when the state is not
            // TaxiAvailable and the flow exits.
            val currentState = obtatiaState.value as? ObtatiaState.TaxiAvailable
                ?: run {
                    showApiError(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                    return@launch
                }

            val obtatiaId = currentState.id

            // The state moves to Accepting before the request is sent. It keeps the id, pickup
            // location and taxi type read from the TaxiAvailable state above.
            updateObtatiaState(
                ObtatiaState.Accepting(
                    id = obtatiaId,
                    pickupLocation = currentState.pickupLocation,
                    taxiType = currentState.taxiType
                )
            )
            servicePopup.value = ObtatiaServicePopup.Loading
            when (val acceptResult = acceptObtatiaRide(obtatiaId)) {
                is Result2.Ok -> {
                    val acceptedRide = acceptResult.value
                    servicePopup.value = null
                    updateObtatiaState(acceptedRide.toOnWayState())
                    // A ride without a taxi licence number passes null to saveCarDataToStorage.
                    saveCarDataToStorage(acceptedRide.taxiInfo?.licenseNumber?.toLongOrNull())
                }

                is Result2.Err -> {
                    // The Loading popup is cleared first, then the delay runs before the error
                    // dialog, so the two never appear together.
                    servicePopup.value = null
                    delay(DelayConstants.rejectDelay)
                    showApiError(acceptResult.error, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                }
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // The stored foreground flag is what the notification handler reads to show a taxi
        // notification in the app rather than as a system notification.
        scope.launch { setIsAppOnForegroundUseCase(enabled) }
    }

    override fun refresh() {
        val state = obtatiaState.value
        // Nothing opens when there is no state or the state is finished.
        if (state != null && state !is ObtatiaState.Finished) {
            scope.launch {
                openObtatiaIfNotAlreadyDisplayed(state)
            }
        }
    }

    // The state is stored as shown before the flow screen opens on it.
    private suspend fun openObtatiaIfNotAlreadyDisplayed(currentState: ObtatiaState) {
        val newState = currentState.withStatusDisplayed()
        updateObtatiaState(newState)
        if (newState != null) {
            navigator.navigate(openExistingObtatiaFlow())
        }
    }

    override fun showNotification(status: ObtatiaNotificationStatus) {
        when (status) {
            ObtatiaNotificationStatus.DriverCalling -> {
                navigator.showDialog(
                    DialogData.CustomViewBinary(
                        null, null, null, null, "OBTATIA_DRIVER_CALLING_RESULT", false,
                        CustomViewDialog.ObtatiaDriverCalling
                    )
                )
            }

            ObtatiaNotificationStatus.Served -> {
                // Nothing to do
            }

            else -> {
                navigator.navigate(openExistingObtatiaFlow())
            }
        }
    }

    override fun showApiError(
        uiApiError: UiApiError,
        positive: ObtatiaFlowDialogResult?,
        negative: ObtatiaFlowDialogResult?,
    ) {
        // Only NoInternet gets a cancel label. Other errors show no negative label, but the
        // negative action is still passed through.
        servicePopup.value = when (uiApiError) {
            UiApiError.NoInternet -> {
                ObtatiaServicePopup.GenericDialog(
                    title = R.string.obtatia_connection_error_title,
                    body = R.string.obtatia_connection_error_body,
                    positiveLabel = R.string.obtatia_accept_button,
                    negativeLabel = R.string.obtatia_conditions_cancel_button,
                    onPositive = positive,
                    onNegative = negative
                )
            }

            else -> {
                ObtatiaServicePopup.GenericDialog(
                    title = R.string.obtatia_general_error_title,
                    body = R.string.obtatia_general_error_body,
                    positiveLabel = R.string.obtatia_accept_button,
                    negativeLabel = null,
                    onPositive = positive,
                    onNegative = negative
                )
            }
        }
    }
}
