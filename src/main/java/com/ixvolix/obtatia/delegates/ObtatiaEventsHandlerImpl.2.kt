package com.ixvolix.obtatia.delegates

import analytics.Analytics3
import n6.NotificationToggleUseCase
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.ActionDialog
import com.ixvolix.commons.navigation.dialogs.CustomViewDialog
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus
import com.ixvolix.commons.remoteconfig.obtatia.ObtatiaTaxiAvailableProgressBarDuration
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import com.ixvolix.obtatia.presentation.SelectedObtatiaLocation
import inappreview.InAppReviewEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Log2
import navigation.NavigationDirection
import navigation.events.NavigationEvents
import obtatia.incidence.GetOfficialFormUseCase
import picmianalytics.ObtatiaClickEvent
import picmianalytics.ObtatiaEvent
import picmidomain.CheckObtatiaInAppReviewConditionsUseCase
import picmidomain.GetObtatiaTaxiAvailableDetailUseCase
import picmidomain.GetObtatiaTaxiAvailableProgressBarDurationUseCase
import picmidomain.GetUserObtatiaUseCase
import app.talnorix.PickupStopState
import picmidomain.ObtatiaAcceptUseCase
import picmidomain.ObtatiaDriverAssignmentUseCase
import picmidomain.ObtatiaRejectUseCase
import app.talnorix.ObtatiaRideCancelUseCase
import picmidomain.RegisterStartObtatiaUseCase
import app.talnorix.RideEligibilityState
import picmidomain.SetObtatiaServedTimestampUseCase
import app.talnorix.StartExistingObtatia
import app.talnorix.StartObtatiaRideUseCase
import obtatia.flow.ObtatiaFlowView
import obtatia.flow.ObtatiaState2
import picmiflow.stateChangeDelay
import picmiintent.ObtatiaOrigin
import picmiintent.UrlIntentViewModel
import queue.SerialQueue
import result.Result
import ride.PicmiRide
import ride.TaxiPosition
import ride.cancelledRideStatuses
import usecase.FlowUseCase
import usecase.UseCase

internal class ObtatiaEventsHandlerImpl(
    private val scope: CoroutineScope,
    private val throwOnUnhandledEvent: Boolean,
    private val navigator: NavigationEvents,
    private val getObtatiaStateUseCase: FlowUseCase<Unit, MutableStateFlow<ObtatiaState?>>,
    private val setObtatiaStateUseCase: UseCase<ObtatiaState, Unit>,
    private val acceptConditionsUseCase: UseCase<Unit, Result<Unit, UiApiError>>,
    private val registerObtatiaUserUseCase: UseCase<Unit, Result<Unit, UiApiError>>,
    private val acceptObtatiaUseCase: ObtatiaAcceptUseCase,
    private val declineObtatiaUseCase: ObtatiaRejectUseCase,
    private val searchObtatiaUseCase: ObtatiaDriverAssignmentUseCase,
    private val openExistingObtatiaFlow: () -> NavigationDirection,
    private val navToWebViewDirections: (String) -> NavigationDirection,
    private val cancelObtatiaUseCase: ObtatiaRideCancelUseCase,
    private val setIsAppOnForegroundUseCase: NotificationToggleUseCase,
    private val navToObtatiaReportIncidence: (ObtatiaId) -> NavigationDirection,
    private val navToObtatiaReportIncidenceFromHome: (ObtatiaId) -> NavigationDirection,
    private val getObtatiaOfficialFormUseCase: GetOfficialFormUseCase,
    private val obtatiaUrlIntentViewModel: UrlIntentViewModel,
    private val getUserObtatiaUseCase: GetUserObtatiaUseCase,
    private val startObtatiaRideUseCase: StartObtatiaRideUseCase,
    private val registerStartObtatiaUseCase: RegisterStartObtatiaUseCase,
    private val setObtatiaServedTimestampUseCase: SetObtatiaServedTimestampUseCase,
    private val checkObtatiaInAppReviewConditionsUseCase: CheckObtatiaInAppReviewConditionsUseCase,
    private val getObtatiaTaxiAvailableProgressBarDurationUseCase: GetObtatiaTaxiAvailableProgressBarDurationUseCase,
    private val getObtatiaTaxiAvailableDetailUseCase: GetObtatiaTaxiAvailableDetailUseCase,
    private val inAppReviewEmitter: InAppReviewEmitter,
    private val analytics: Analytics3,
) : ObtatiaFlowView {

    override fun onUserState(userState: RideEligibilityState) {
        // Available clears any pending popup. Every other eligibility state replaces it. Idle logs
        // the same ActiveBlocked event as BlockedTooManyCancels.
        pendingServiceDialog.value = when (userState) {
            is RideEligibilityState.BlockedTooManyCancels -> {
                analytics.logEvent(ObtatiaEvent.ActiveBlocked)
                ObtatiaServicePopup.Blocked(userState.blockDays, userState.blockedUntil)
            }
            is RideEligibilityState.NewConditions -> {
                analytics.logEvent(ObtatiaEvent.AcceptConditions)
                ObtatiaServicePopup.MustAcceptConditions(userState.url)
            }
            RideEligibilityState.Available -> {
                null
            }
            is RideEligibilityState.Welcome -> {
                ObtatiaServicePopup.WelcomeNewUser(userState.url)
            }
            is RideEligibilityState.Idle -> {
                analytics.logEvent(ObtatiaEvent.ActiveBlocked)
                ObtatiaServicePopup.UserBlockedBySystem
            }
        }
    }

    private val actionsQueue: SerialQueue = SerialQueue()
    private val pendingServiceDialog = MutableStateFlow<ObtatiaServicePopup?>(null)
    private val serviceDialog: StateFlow<ObtatiaServicePopup?> = pendingServiceDialog.asStateFlow()

    private val obtatiaState: MutableStateFlow<ObtatiaState?> = getObtatiaStateUseCase.execute(Unit)

    private val progressBarDuration: MutableStateFlow<ObtatiaTaxiAvailableProgressBarDuration> =
        getObtatiaTaxiAvailableProgressBarDurationUseCase.execute(Unit)

    // screenResultKeys exposes this list. Every key passed to a dialog in showObtatiaDialog and
    // matched in onScreenResult must appear here, or its result is not delivered to this handler.
    private val screenDialogs: List<String> = listOf(
        "OBTATIA_PICKUP_DONE_RESULT",
        "OBTATIA_ACCEPT_REJECT_RESULT",
        "OBTATIA_CANCELLED_NO_ANSWER_RESULT",
        "OBTATIA_CANCELLED_BY_TAXI_RESULT",
        "OBTATIA_CANCELLED_NOT_IN_PLACE_RESULT",
        "OBTATIA_CANCELLED_BY_TIMEOUT",
        "OBTATIA_DRIVER_CALLING_RESULT",
        "OBTATIA_SEARCHING_ACCEPT_RESULT"
    )

    private val isAppInForeground = MutableStateFlow(false)

    // Whether the obtatia flow screen is currently shown
    private var isObtatiaFlowVisible: Boolean = false

    // Dialog currently shown, cleared when its result arrives
    private var pendingNavigation: ObtatiaState2? = null

    override fun screenResultKeys(): List<String> = screenDialogs

    override fun observeServiceDialog(): StateFlow<ObtatiaServicePopup?> = serviceDialog

    // Holds the latest eta from DriverAccepted. It stays 0 until the first one arrives.
    private val eventPollingFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    private val eventPolling: StateFlow<Int> = eventPollingFlow.asStateFlow()

    override fun onAppLifecycleChange(isOnForeground: Boolean) {
        isAppInForeground.value = isOnForeground
        // The local flag changes at once, so the state collector reacts without waiting for the
        // use case, which runs in its own coroutine.
        scope.launch { setIsAppOnForegroundUseCase.execute(isOnForeground) }
    }

    // Reacts to obtatia state changes while the app is in foreground
    init {
        // This init block must stay below every property it reads (obtatiaState, isAppInForeground,
        // pendingNavigation, eventPollingFlow, progressBarDuration), because properties are
        // initialized in declaration order. Moved above them, it would read them before they are
        // set. distinctUntilChanged skips repeats of the same (state, foreground) pair. Going from
        // background to foreground changes the pair, so the current state is handled again.
        combine(obtatiaState, isAppInForeground) { state, isInForeground -> Pair(state, isInForeground) }
            .distinctUntilChanged()
            .onEach { (state, isInForeground) ->
                if (!isInForeground) return@onEach
                // The collector handles one pair at a time, so a newer state waits until this
                // delay and the branch below finish. Background pairs return before the delay.
                delay(stateChangeDelay)
                when (state) {
                    is ObtatiaState.Searching -> {
                        scope.launch { onSearchObtatia(state.obtatiaId) }
                    }
                    is ObtatiaState.TaxiAvailable -> {
                        scope.launch { onTaxiAvailable(state) }
                        // This runs right after the launch above without waiting for it. It pops
                        // the back stack whenever a obtatia dialog is still recorded as shown.
                        if (pendingNavigation != null) {
                            navigator.popBackStack()
                        }
                    }
                    is ObtatiaState.Served -> {
                        analytics.logEvent(ObtatiaEvent.Served)
                        // The served timestamp is recorded before the done dialog is requested.
                        setObtatiaServedTimestampUseCase.execute(Unit)
                        showObtatiaDialog(ObtatiaState2.Dismissed)
                    }
                    is ObtatiaState.CancelledDriver -> {
                        analytics.logEvent(ObtatiaEvent.CancelledDriver)
                        showObtatiaDialog(ObtatiaState2.Pending)
                    }
                    is ObtatiaState.CancelledUserNotPresent -> {
                        analytics.logEvent(ObtatiaEvent.CancelledUserNotPresent)
                        showObtatiaDialog(ObtatiaState2.Cancelled)
                    }
                    is ObtatiaState.CancelledUserNoAnswer -> {
                        analytics.logEvent(ObtatiaEvent.CancelledUserNoAnswer)
                        showObtatiaDialog(ObtatiaState2.Arrived)
                    }
                    is ObtatiaState.CancelledOnWayError -> {
                        showObtatiaDialog(ObtatiaState2.Pending)
                    }
                    is ObtatiaState.DriverAccepted -> {
                        eventPollingFlow.value = state.eta
                        // The eta is always pushed to the polling flow. The dialog is shown only
                        // when the recorded dialog is not already a driver-accepted one, so eta
                        // updates do not stack dialogs.
                        if (pendingNavigation !is ObtatiaState2.ObtatiaDriverAccepted) {
                            showObtatiaDialog(ObtatiaState2.ObtatiaDriverAccepted(state.eta, progressBarDuration.value.duration))
                        }
                    }
                    else -> {
                    }
                }
            }
            .launchIn(scope)
    }

    // A missing ride, or one whose status is among cancelledRideStatuses, shows ServiceCancelled.
    // A ride in any other status shows a generic error with no follow-up action. A failed request
    // shows the error with ExitObtatiaFlow as the positive action.
    private suspend fun fetchUserRideForCancellation() {
        val result = getUserObtatiaUseCase.execute(Unit)
        if (result is Result.Success) {
            val ride = result.value
            if (ride != null) {
                if (ride.status !in cancelledRideStatuses) {
                    showErrorDialog(UiApiError.Generic)
                } else {
                    pendingServiceDialog.value = ObtatiaServicePopup.ServiceCancelled
                }
            } else {
                pendingServiceDialog.value = ObtatiaServicePopup.ServiceCancelled
            }
        }
        if (result is Result.Failure) {
            showErrorDialog(result.error, ObtatiaFlowDialogResult.ExitObtatiaFlow)
        }
    }

    // Maps the ride status ordinal to the final obtatia state, if any
    private suspend fun updateStateForFinishedRide(ride: PicmiRide, obtatiaId: Int) {
        // The mapping uses the enum ordinal, so reordering or inserting entries in the status enum
        // silently changes which state is stored. Ordinals 2 and 3 give null and leave the stored
        // state untouched. 9, 16 and every unlisted ordinal map to CancelledBySystem.
        val finished: ObtatiaState.Finished? = when (ride.status.ordinal) {
            2, 3 -> null
            7 -> ObtatiaState.CancelledHighDemand(obtatiaId)
            8 -> ObtatiaState.CancelledTaxiUnavailable(
                obtatiaId,
                SelectedObtatiaLocation(ride.pickupPosition, ride.pickupAddress),
                ride.taxiStopId
            )
            9 -> ObtatiaState.CancelledBySystem(obtatiaId)
            10 -> ObtatiaState.CancelledTaxiUnavailable(
                obtatiaId,
                SelectedObtatiaLocation(ride.pickupPosition, ride.pickupAddress),
                ride.taxiStopId
            )
            16 -> ObtatiaState.CancelledBySystem(obtatiaId)
            else -> ObtatiaState.CancelledBySystem(obtatiaId)
        }
        if (finished != null) {
            setObtatiaStateUseCase.execute(finished)
        }
    }

    private suspend fun onSearchExpired(obtatiaId: Int) {
        // The state is stored before the error dialog, so anything observing the state already
        // sees the cancellation when the dialog appears.
        setObtatiaStateUseCase.execute(ObtatiaState.CancelledBySystem(obtatiaId))
        showErrorDialog(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
    }

    override fun observeEventPolling(): StateFlow<Int> = eventPolling

    override fun onObtatiaFlowHidden() {
        isObtatiaFlowVisible = false
    }

    override fun onNewTaxiLocation(newPosition: TaxiPosition) {
        if (isObtatiaFlowVisible) {
            // The state is read now, so the coroutine works with the state at the time of the
            // call, not when it runs. Positions arriving while the flow screen is hidden are
            // dropped.
            val state = obtatiaState.value
            scope.launch {
                updateTaxiLocation(state, newPosition)
            }
        }
    }

    override fun showObtatiaAlreadyOngoingDialog() {
        navigator.showDialog(
            DialogData.Informative(
                title = R.string.obtatia_already_on_going_title,
                body = R.string.obtatia_already_on_going_description,
                positiveLabel = R.string.obtatia_accept_button
            )
        )
    }

    override fun showCancelServicePopup() {
        pendingServiceDialog.value = ObtatiaServicePopup.CancelService
    }

    override fun onOpenObtatiaIfNotAlreadyDisplayed() {
        val state = obtatiaState.value
        // Nothing opens when there is no state or the state is finished.
        if (state != null && !state.isFinished()) {
            scope.launch {
                openObtatiaIfNotAlreadyDisplayed(state)
            }
        }
    }

    /* User has blocked notifications */
    override fun showAllowNotificationsDialog() {
        pendingServiceDialog.value = ObtatiaServicePopup.GenericDialog(
            title = R.string.commons_allow_notifications_dialog_title,
            body = R.string.commons_allow_notifications_dialog_description_android,
            positiveLabel = R.string.commons_dialog_positive_button,
            onPositive = ObtatiaFlowDialogResult.RequestNotificationsPermission,
            negativeLabel = R.string.commons_dialog_no_thanks,
            onNegative = null
        )
    }

    override fun onObtatiaNotification(obtatiaNotificationStatus: ObtatiaNotificationStatus) {
        when (obtatiaNotificationStatus) {
            ObtatiaNotificationStatus.DriverCalling -> {
                analytics.logEvent(ObtatiaEvent.DriverCalling)
                // The driver calling dialog goes through showObtatiaDialog, so it is skipped while
                // the same dialog is still recorded as shown.
                showObtatiaDialog(ObtatiaState2.Searching)
            }

            ObtatiaNotificationStatus.Served -> {
                // Nothing to do
            }

            else -> {
                openExistingObtatiaFlowIfHidden()
            }
        }
    }

    override fun onDialogResult(result: ObtatiaFlowDialogResult) {
        // Results go through the serial queue, so each is handled fully before the next starts, in
        // arrival order.
        actionsQueue.enqueue {
            handleDialogResult(result)
        }
    }

    override fun onObtatiaRideStartResult(origin: ObtatiaOrigin?, obtatiaResult: StartExistingObtatia) {
        /*
        Compute obtatia state
         */
        obtatiaResult.toObtatiaState(origin)
            ?.let { state ->
                scope.launch {
                    // This is reached only for a non-null state, so an unmapped result leaves the
                    // stored state as it was.
                    setObtatiaStateUseCase.execute(state)
                }
            }
    }

    // This returns null for Closed or Unavailable unless the origin is FromLocation, and for any
    // stop state not listed. A null result stores no state.
    private fun StartExistingObtatia.toObtatiaState(origin: ObtatiaOrigin?): ObtatiaState? {
        val fromLocation = origin as? ObtatiaOrigin.FromLocation
        return when (val stopState = this.stopState) {
            PickupStopState.Closed -> {
                if (fromLocation != null) {
                    ObtatiaState.CancelledTaxiUnavailable(
                        this.obtatiaId,
                        fromLocation.location,
                        fromLocation.taxiStopId
                    )
                } else {
                    null
                }
            }

            PickupStopState.Requested -> {
                ObtatiaState.CancelledHighDemand(
                    this.obtatiaId,
                )
            }

            PickupStopState.Nearby -> {
                ObtatiaState.CancelledOutOfAmb(
                    this.obtatiaId,
                )
            }

            PickupStopState.Pending -> {
                ObtatiaState.CancelledExclusionZone(
                    this.obtatiaId,
                )
            }

            is PickupStopState.CanceledCloseKnownTaxiStop -> {
                ObtatiaState.CancelledCloseKnownTaxiStop(
                    this.obtatiaId,
                    stopState.taxiStopId,
                    stopState.taxiStopName,
                    stopState.distanceToUser,
                    stopState.timeToArrive
                )
            }

            is PickupStopState.CanceledCloseUnknownTaxiStop -> {
                ObtatiaState.CancelledCloseUnknownTaxiStop(
                    this.obtatiaId,
                    stopState.position,
                    stopState.name,
                    stopState.distance
                )
            }

            PickupStopState.Unavailable -> {
                if (fromLocation != null) {
                    ObtatiaState.Searching(
                        this.obtatiaId,
                        true,
                        fromLocation.location.position,
                        fromLocation.taxiStopId,
                        null
                    )
                } else {
                    null
                }
            }

            else -> {
                null
            }
        }
    }

    fun openExistingObtatiaFlowIfHidden() {
        // Navigating only when hidden avoids pushing a second flow screen on top of a visible one.
        if (!isObtatiaFlowVisible) {
            navigator.navigate(openExistingObtatiaFlow())
        }
    }

    // A dialog equal to the one recorded in pendingNavigation is not shown again. The record is
    // cleared only in onScreenResult, so the same dialog can reappear only after a result has
    // arrived.
    fun showObtatiaDialog(dialog: ObtatiaState2) {
        if (dialog != pendingNavigation) {
            pendingNavigation = dialog
            val actionDialog: ActionDialog = when (dialog) {
                ObtatiaState2.Dismissed -> DialogData.CustomViewBinary(
                    null, null, null, null, "OBTATIA_PICKUP_DONE_RESULT", false,
                    CustomViewDialog.ObtatiaDone
                )
                ObtatiaState2.Cancelled -> DialogData.CustomViewBinary(
                    null, null, null, null, "OBTATIA_CANCELLED_NOT_IN_PLACE_RESULT", false,
                    CustomViewDialog.ObtatiaNotPresent
                )
                is ObtatiaState2.AcceptReject -> DialogData.CustomViewTernary(
                    null, null, null, null, "OBTATIA_ACCEPT_REJECT_RESULT", false,
                    CustomViewDialog.ObtatiaAcceptReject(dialog.obtatiaId, dialog.eta, dialog.timeout)
                )
                is ObtatiaState2.Pending -> DialogData.CustomViewTernary(
                    null, null, null, null, "OBTATIA_CANCELLED_BY_TAXI_RESULT", false,
                    CustomViewDialog.ObtatiaCancelledByTaxi
                )
                ObtatiaState2.Arrived -> DialogData.CustomViewBinary(
                    null, null, null, null, "OBTATIA_CANCELLED_BY_TIMEOUT", false,
                    CustomViewDialog.ObtatiaCancelledByTimeout
                )
                is ObtatiaState2.Searching -> DialogData.CustomViewBinary(
                    null, null, null, null, "OBTATIA_DRIVER_CALLING_RESULT", false,
                    CustomViewDialog.ObtatiaDriverCalling
                )
                is ObtatiaState2.ObtatiaDriverAccepted -> DialogData.CustomViewBinary(
                    null, null, null, null, "OBTATIA_SEARCHING_ACCEPT_RESULT", false,
                    CustomViewDialog.ObtatiaDriverAccepted(dialog.eta, dialog.progressDuration)
                )
            }
            navigator.showDialog(actionDialog)
        }
    }

    /** Handles dialog results */
    override fun onScreenResult(key: String, result: ScreenResult) {
        // This is cleared before the key is checked, so even an unhandled or mismatched result
        // frees showObtatiaDialog to show the next dialog.
        pendingNavigation = null
        if (key == "OBTATIA_PICKUP_DONE_RESULT" && result is DialogResult.Binary) {
            scope.launch {
                onObtatiaDone(result.isPositive)
            }
        } else if (key == "OBTATIA_ACCEPT_REJECT_RESULT" && result is DialogResult.Ternary) {
            // The button is matched by ordinal: 0 accepts, 1 rejects, 2 runs onObtatiaAcceptReject.
            // Any other ordinal is ignored. Reordering the button enum changes which action runs.
            when (result.button.ordinal) {
                0 -> {
                    scope.launch {
                        onAcceptObtatia()
                    }
                    // The click is logged right away, without waiting for the accept call launched
                    // above.
                    analytics.logClick(ObtatiaClickEvent.AcceptTaxiAvailableClick)
                }

                1 -> {
                    scope.launch {
                        onRejectObtatia()
                    }
                    analytics.logClick(ObtatiaClickEvent.CancelTaxiAvailableClick)

                    // Rejecting also closes the flow screen, but only when it is the one currently
                    // shown.
                    if (isObtatiaFlowVisible) {
                        navigator.popBackStack()
                    }
                }

                2 -> {
                    scope.launch {
                        onObtatiaAcceptReject()
                    }
                }
            }
        } else if (key == "OBTATIA_CANCELLED_BY_TAXI_RESULT" && result is DialogResult.Ternary) {
            // This runs on the main dispatcher regardless of the dispatcher of scope.
            scope.launch(Dispatchers.Main) {
                onCancelledByTaxiResult(result.button)
            }
        } else if (key == "OBTATIA_CANCELLED_NOT_IN_PLACE_RESULT" && result is DialogResult.Binary) {
            scope.launch {
                onCancelledUserNotPresentResult(result.isPositive)
            }
        } else if (key == "OBTATIA_CANCELLED_BY_TIMEOUT" && result is DialogResult.Binary) {
            scope.launch {
                onCancelledByTimeout(result.isPositive)
            }
        } else if (key == "OBTATIA_DRIVER_CALLING_RESULT" && result is DialogResult.Binary) {
            scope.launch {
                onDriverCallingResult(result.isPositive)
            }
        } else if (key == "OBTATIA_SEARCHING_ACCEPT_RESULT" && result is DialogResult.Binary) {
            // A negative answer is ignored.
            if (result.isPositive) {
                scope.launch {
                    onObtatiaSearchingAccept()
                }
            }
        } else {

            // The exception escapes onScreenResult to its caller when throwing is enabled.
            // pendingNavigation is already cleared by then.
            val error = IllegalArgumentException(
                "Event received by Obtatia cannot be handled. Key:$key, result:$result"
            )

            // Rethrow the error when configured to, otherwise just log it
            if (throwOnUnhandledEvent) {
                throw error
            } else {
                Log2.d(error)
            }

        }
    }

    override fun onObtatiaFlowShown() {
        isObtatiaFlowVisible = true
    }

    override fun showErrorDialog(
        uiApiError: UiApiError,
        positive: ObtatiaFlowDialogResult?,
        negative: ObtatiaFlowDialogResult?,
    ) {
        // Only NoInternet gets a cancel label. Other errors log ServerError and show no negative
        // label, but the negative action is still passed through.
        pendingServiceDialog.value = when (uiApiError) {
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
                analytics.logEvent(ObtatiaEvent.ServerError)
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
