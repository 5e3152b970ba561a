package com.ixvolix.obtatia.delegates

import app.talnorix.CancelPenaltyState
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.CancelRideErrors
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import errors.toUiApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mappers.toOnWayState
import navigation.events.NavigationEvent
import picmiflow.ApiErrorHandler
import obtatia.flow.DelayConstants
import picmiflow.ObtatiaFlowEvent
import results.DomainError
import results.Outcome
import rides.PicmiRide
import usecase.UseCase

class ObtatiaEventsHandlerImpl (
    private val reportInCurrentFlow: Boolean,
    private val updateObtatiaState: UseCase<ObtatiaState?, Unit>,
    private val cancelObtatiaRide: UseCase<ObtatiaId, Outcome<CancelPenaltyState, DomainError>>,
    private val cancelFlowDeeplink: ObtatiaFlowDeeplinks.CancelFlow,
    private val reportIncidenceDeeplink: ObtatiaFlowDeeplinks.ReportIncidence,
    private val obtatiaState: StateFlow<ObtatiaState?>,
    private val acceptObtatiaRide: UseCase<ObtatiaId, Outcome<PicmiRide, UiApiError>>,
    private val servicePopup: MutableStateFlow<ObtatiaServicePopup?>,
    private val saveActiveServiceCustomMetrics: SaveActiveServiceCustomMetrics,
    private val saveCarDataToStorage: UseCase<Long?, Unit>,
    private val navigator: Navigator,
    private val scope: CoroutineScope,
    private val onEvent: (ObtatiaFlowEvent) -> Unit,
    private val fetchUserRideForCancellation: suspend () -> Unit,
) : ApiErrorHandler {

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
            val id = obtatiaState.value?.id?.let { ObtatiaId(it) } ?: run {
                showApiError(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                return@launch
            }
            servicePopup.value = ObtatiaServicePopup.Loading
            when (val result = cancelObtatiaRide(id)) {
                is Outcome.Ok -> servicePopup.value = when (val penaltyState = result.value) {
                    CancelPenaltyState.NoPenalty -> ObtatiaServicePopup.ServiceCancelled
                    is CancelPenaltyState.Penalty -> ObtatiaServicePopup.ServiceCancelledWithPenalty(
                        penaltyState.userCancellations,
                        penaltyState.maxCancellations
                    )
                }

                is Outcome.Err -> if (result.error.matches(CancelRideErrors.NotFound)) {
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
        useCase: UseCase<Unit, Outcome<Unit, UiApiError>>,
        result: ObtatiaFlowDialogResult
    ) {
        scope.launch {
            val response = useCase(Unit)
            // On success the popup is dismissed. On failure it stays, and the error is reported
            // with both dialog results.
            if (response is Outcome.Ok) {
                servicePopup.value = null
            }
            if (response is Outcome.Err) {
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
            val id = obtatiaState.value?.id?.let { ObtatiaId(it) }
                ?: run {
                    showApiError(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                    return@launch
                }

            if (reportInCurrentFlow) {
                navigator.navigate((cancelFlowDeeplink.create(id)))
            } else {
                // Close the current screen first, then open the incidence report
                navigator.events.dispatch(NavigationEvent.Finish)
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

            val obtatiaId = currentState.obtatiaId

            // The state moves to Accepting before the request is sent. It keeps the id, pickup
            // location and taxi type read from the TaxiAvailable state above.
            updateObtatiaState(
                ObtatiaState.Accepting(
                    obtatiaId = obtatiaId,
                    pickupLocation = currentState.pickupLocation,
                    taxiType = currentState.taxiType
                )
            )
            servicePopup.value = ObtatiaServicePopup.Loading
            when (val acceptResult = acceptObtatiaRide(ObtatiaId(obtatiaId))) {
                is Outcome.Ok -> {
                    val acceptedRide = acceptResult.value
                    servicePopup.value = null
                    updateObtatiaState(acceptedRide.toOnWayState())
                    // A ride without car data passes null to saveCarDataToStorage.
                    saveCarDataToStorage(acceptedRide.carData?.code)
                }

                is Outcome.Err -> {
                    // The Loading popup is cleared first, then the delay runs before the error
                    // dialog, so the two never appear together.
                    servicePopup.value = null
                    delay(DelayConstants.rejectDelay)
                    showApiError(acceptResult.error, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                }
            }
        }
    }
}
