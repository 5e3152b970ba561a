/*
 * Turns stored ride-state changes into dialogs and popups for a taxi ride flow, and turns the
 * user's answers back into use-case calls and state writes. State comes from
 * getObtatiaStateUseCase as a StateFlow. The init collector combines it with the foreground flag
 * and, only while the app is foregrounded, opens a dialog through showObtatiaDialog or launches
 * the search and taxi-available steps. Screens see two outputs: pendingServiceDialog holds popups
 * such as errors, loading and conditions, and navigator carries dialogs and screen changes.
 * pendingNavigation records the dialog on screen so repeats are suppressed, and setResult clears
 * it and dispatches each answer by its result key.
 */
package com.ixvolix.obtatia.delegates

import analytics.Analytics3
import androidx.navigation.NavDirections
import api.result.ApiError
import api.result.Result2
import app.talnorix.CancelPenaltyState
import app.talnorix.GetObtatiaByIdUseCase
import app.talnorix.ObtatiaAllowedCheck
import app.talnorix.ObtatiaNoArgUseCase
import app.talnorix.ObtatiaRideEventFlow
import app.talnorix.ProgressBarDurationProvider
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
import com.ixvolix.obtatia.domain.CancelRideErrors
import com.ixvolix.obtatia.domain.GetObtatiaStateUseCase
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.presentation.ObtatiaFlowDialogResult
import com.ixvolix.obtatia.presentation.ObtatiaServicePopup
import com.ixvolix.obtatia.presentation.SelectedObtatiaLocation
import errors.matches
import errors.toUiApiError
import inappreview.InAppReviewEmitter
import intents.IntentEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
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
import mappers.toOnWayState
import navigation.events.NavigationEvent
import navigation.events.NavigationEvents
import app.analytics.AnalyticsEvent as ObtatiaClickEvent
import picmianalytics.ObtatiaEvent
import app.talnorix.PickupStopState
import app.talnorix.RideEligibilityState
import app.talnorix.StartExistingObtatia
import app.talnorix.StartObtatiaRideUseCase
import obtatia.flow.DelayConstants
import obtatia.flow.ObtatiaState2
import picmievents.ObtatiaEventsHandler
import picmiflow.ApiErrorHandler
import picmiflow.stateChangeDelay
import picmiintent.ObtatiaOrigin
import queue.SerialQueue
import ride.PicmiRide
import ride.TaxiPosition
import ride.cancelledRideStatuses
import usecase.UseCase2

/**
 * The taxi flow's one event handler: the stored ride state drives its dialogs (the state machine
 * below), the dialogs' answers come back through [setResult] (MainActivity's result store), and
 * the flow screen and the app shell call it. Its other steps are extension functions in the files
 * beside it (OnObtatiaDone.kt, OnRejectObtatia.kt, …).
 */
internal class ObtatiaEventsHandlerImpl(
    internal val scope: CoroutineScope,
    private val throwOnUnhandledEvent: Boolean,
    internal val navigator: NavigationEvents,
    private val getObtatiaStateUseCase: GetObtatiaStateUseCase,
    internal val setObtatiaStateUseCase: UseCase2<ObtatiaState?, Unit>,
    internal val replaceObtatiaState: suspend (expected: ObtatiaState, state: ObtatiaState) -> Unit,
    internal val acceptConditionsUseCase: UseCase2<Unit, Result2<Unit, UiApiError>>,
    internal val registerObtatiaUserUseCase: UseCase2<Unit, Result2<Unit, UiApiError>>,
    internal val acceptObtatiaUseCase: UseCase2<ObtatiaId, Result2<PicmiRide, UiApiError>>,
    internal val declineObtatiaUseCase: UseCase2<ObtatiaId, Result2<PicmiRide, UiApiError>>,
    internal val searchObtatiaUseCase: GetObtatiaByIdUseCase,
    private val openExistingObtatiaFlow: () -> NavDirections,
    internal val navToWebViewDirections: (String) -> NavDirections,
    private val cancelObtatiaUseCase: UseCase2<ObtatiaId, Result2<CancelPenaltyState, ApiError<CancelRideErrors>>>,
    private val setIsAppOnForegroundUseCase: NotificationToggleUseCase,
    private val navToObtatiaReportIncidence: (ObtatiaId) -> NavDirections,
    private val navToObtatiaReportIncidenceFromHome: (ObtatiaId) -> NavDirections,
    internal val getObtatiaOfficialFormUseCase: obtatia.incidence.GetOfficialFormUseCase,
    internal val obtatiaUrlIntentViewModel: IntentEmitter,
    private val getUserObtatiaUseCase: UseCase2<Unit, Result2<PicmiRide?, UiApiError>>,
    internal val startObtatiaRideUseCase: StartObtatiaRideUseCase,
    private val setObtatiaServedTimestampUseCase: ObtatiaNoArgUseCase,
    internal val checkObtatiaInAppReviewConditionsUseCase: ObtatiaAllowedCheck,
    private val getObtatiaTaxiAvailableProgressBarDurationUseCase: ProgressBarDurationProvider,
    internal val getObtatiaTaxiAvailableDetailUseCase: ObtatiaRideEventFlow,
    internal val inAppReviewEmitter: InAppReviewEmitter,
    internal val analytics: Analytics3,
    private val saveActiveServiceCustomMetrics: SaveActiveServiceCustomMetrics,
    internal val saveCarDataToStorage: UseCase2<Long?, Unit>,
) : ApiErrorHandler, ObtatiaEventsHandler {

    // Maps the eligibility state to the popup slot. Available writes null, which hides any popup
    // already shown. BlockedTooManyCancels and Idle both log ActiveBlocked. The when is used as an
    // expression with no else branch, so the compiler requires every RideEligibilityState case to
    // be handled here.
    override fun showDriverCard(card: RideEligibilityState) {
        val userState = card
        pendingServiceDialog.value = when (userState) {
            is RideEligibilityState.BlockedTooManyCancels -> {
                analytics.logEvent(ObtatiaEvent.ActiveBlocked)
                ObtatiaServicePopup.Blocked(userState.blockCount, userState.blockedUntilDate)
            }
            is RideEligibilityState.NewConditions -> {
                analytics.logEvent(ObtatiaEvent.AcceptConditions)
                ObtatiaServicePopup.MustAcceptConditions(userState.translatedUrls)
            }
            RideEligibilityState.Available -> {
                null
            }
            is RideEligibilityState.Welcome -> {
                ObtatiaServicePopup.WelcomeNewUser(userState.translatedUrls)
            }
            is RideEligibilityState.Idle -> {
                analytics.logEvent(ObtatiaEvent.ActiveBlocked)
                ObtatiaServicePopup.UserBlockedBySystem
            }
        }
    }

    // onDialogResult hands each dialog result to this queue instead of launching it on scope
    // directly.
    private val actionsQueue: SerialQueue = SerialQueue()
    // The single popup slot. Writing a value replaces whatever popup was there, and null hides it.
    // It is internal, so code outside this class can set it too.
    internal val pendingServiceDialog = MutableStateFlow<ObtatiaServicePopup?>(null)
    // observeServiceDialog returns this read-only view, so callers can read the popup but cannot
    // write it.
    private val serviceDialog: StateFlow<ObtatiaServicePopup?> = pendingServiceDialog.asStateFlow()

    // Read once at construction. Every later obtatiaState.value read returns the latest stored
    // state, not the one that was current when the handler was built.
    internal val obtatiaState: StateFlow<ObtatiaState?> = getObtatiaStateUseCase(Unit)

    // Only its current seconds value is read, at the moment the driver-accepted dialog is built in
    // the init collector.
    private val progressBarDuration: StateFlow<ObtatiaTaxiAvailableProgressBarDuration> =
        getObtatiaTaxiAvailableProgressBarDurationUseCase(Unit)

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

    // Starts false, so the init collector ignores every state until setEnabled(true) is called.
    private val isAppInForeground = MutableStateFlow(false)

    // Whether the obtatia flow screen is currently shown
    internal var isObtatiaFlowVisible: Boolean = false

    // Dialog currently shown, cleared when its result arrives
    private var pendingNavigation: ObtatiaState2? = null

    // Returns the same list instance as screenDialogs, so the two can never differ.
    override val resultKeys: List<String> get() = screenDialogs

    override fun observeServiceDialog(): StateFlow<ObtatiaServicePopup?> = serviceDialog

    // Holds the minutesToPickup of the latest DriverAccepted state and starts at 0 until one
    // arrives. observeEventPolling exposes it read-only.
    private val eventPollingFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    private val eventPolling: StateFlow<Int> = eventPollingFlow.asStateFlow()

    // Called with the foreground flag. A change to false stops the init collector from handling
    // new states, and a change back to true makes it handle the current state again.
    override fun setEnabled(enabled: Boolean) {
        val isOnForeground = enabled
        isAppInForeground.value = isOnForeground
        // The local flag changes at once, so the state collector reacts without waiting for the
        // use case, which runs in its own coroutine.
        // The stored foreground flag is what the notification handler reads to show a taxi
        // notification in the app rather than as a system notification.
        scope.launch { setIsAppOnForegroundUseCase(isOnForeground) }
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
                // Each state waits stateChangeDelay before it is handled. onEach runs on the
                // collector's coroutine, so later pairs queue behind this wait rather than run
                // alongside it.
                delay(stateChangeDelay)
                // The ObtatiaState2 values do not share names with the dialogs they open.
                // showObtatiaDialog maps Dismissed to the pickup-done dialog, Pending to
                // cancelled-by-taxi, Cancelled to not-in-place, Arrived to cancelled-by-timeout
                // and Searching to driver-calling. States that reach else change nothing.
                when (state) {
                    is ObtatiaState.Searching -> {
                        // Launched rather than called, so a search that keeps looking the ride up
                        // does not hold the collector.
                        scope.launch { onSearchObtatia(state.id) }
                    }
                    is ObtatiaState.TaxiAvailable -> {
                        scope.launch { onTaxiAvailable(state) }
                        // This runs right after the launch above without waiting for it. It pops
                        // the back stack whenever a obtatia dialog is still recorded as shown.
                        if (pendingNavigation != null) {
                            navigator.navigateBack()
                        }
                    }
                    is ObtatiaState.Served -> {
                        analytics.logEvent(ObtatiaEvent.Served)
                        setObtatiaServedTimestampUseCase(Unit)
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
                        // Written on every DriverAccepted state, even when no new dialog opens.
                        // The check below matches on the type, not on equality. For example, with
                        // the 5-minute dialog already shown, a new state with 3 minutes sets
                        // polling to 3 but opens no second dialog.
                        eventPollingFlow.value = state.minutesToPickup
                        if (pendingNavigation !is ObtatiaState2.ObtatiaDriverAccepted) {
                            showObtatiaDialog(ObtatiaState2.ObtatiaDriverAccepted(state.minutesToPickup, progressBarDuration.value.seconds))
                        }
                    }
                    else -> {
                    }
                }
            }
            .launchIn(scope)
    }

    /** Looks the searched ride up until it moves on, then moves the flow with it (SearchObtatiaBlock). */
    private suspend fun onSearchObtatia(id: ObtatiaId) = coroutineScope {
        // The block gets this handler and the raw id value. invoke is then called with the block
        // as receiver.
        with(SearchObtatiaBlock(this@ObtatiaEventsHandlerImpl, id.value)) { invoke() }
    }

    // A missing ride, or one whose status is among cancelledRideStatuses, shows ServiceCancelled.
    // A ride in any other status shows a generic error with no follow-up action. A failed request
    // shows the error with ExitObtatiaFlow as the positive action.
    private suspend fun fetchUserRideForCancellation() {
        // Reached only when cancelling answered NotFound, so this checks what became of the user's
        // ride.
        val result = getUserObtatiaUseCase(Unit)
        if (result is Result2.Ok) {
            val ride = result.value
            if (ride != null) {
                if (ride.status !in cancelledRideStatuses) {
                    showApiError(UiApiError.Generic)
                } else {
                    pendingServiceDialog.value = ObtatiaServicePopup.ServiceCancelled
                }
            } else {
                pendingServiceDialog.value = ObtatiaServicePopup.ServiceCancelled
            }
        }
        if (result is Result2.Err) {
            showApiError(result.error, ObtatiaFlowDialogResult.ExitObtatiaFlow)
        }
    }

    // Maps the ride status ordinal to the final obtatia state, if any
    internal suspend fun updateStateForFinishedRide(ride: PicmiRide, obtatiaId: ObtatiaId) {
        // Example: a ride whose status ordinal is 8 or 10 becomes CancelledTaxiUnavailable, built
        // from its own location, address and taxi type. Ordinal 7 becomes CancelledHighDemand.
        // Ordinals 2 and 3 give null. Every other ordinal, 9 and 16 included, becomes
        // CancelledBySystem.
        val finished: ObtatiaState.Finished? = when (ride.status.ordinal) {
            2, 3 -> null
            7 -> ObtatiaState.CancelledHighDemand(obtatiaId)
            8 -> ObtatiaState.CancelledTaxiUnavailable(
                obtatiaId,
                SelectedObtatiaLocation(ride.location, ride.address),
                ride.taxiType
            )
            9 -> ObtatiaState.CancelledBySystem(obtatiaId)
            10 -> ObtatiaState.CancelledTaxiUnavailable(
                obtatiaId,
                SelectedObtatiaLocation(ride.location, ride.address),
                ride.taxiType
            )
            16 -> ObtatiaState.CancelledBySystem(obtatiaId)
            else -> ObtatiaState.CancelledBySystem(obtatiaId)
        }
        // A null result leaves the stored state untouched.
        if (finished != null) {
            setObtatiaStateUseCase(finished)
        }
    }

    // Writes the final state first, then shows a generic error popup whose positive action is
    // ExitObtatiaFlow.
    internal suspend fun onSearchExpired(obtatiaId: ObtatiaId) {
        setObtatiaStateUseCase(ObtatiaState.CancelledBySystem(obtatiaId))
        showApiError(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
    }

    override fun observeEventPolling(): StateFlow<Int> = eventPolling

    // Visibility is set only here and in onObtatiaFlowShown. onNewTaxiLocation,
    // openExistingObtatiaFlowIfHidden, navigateToReportObtatiaIncidence and the reject branch of
    // setResult all read it.
    override fun onObtatiaFlowHidden() {
        isObtatiaFlowVisible = false
    }

    // Positions are dropped while the flow screen is hidden. The state is read before the launch,
    // so the update uses the state current when the position arrived. A null state drops the
    // position. The call inside goes to the two-argument onNewTaxiLocation, not back to this
    // method.
    override fun onNewTaxiLocation(newPosition: TaxiPosition) {
        if (isObtatiaFlowVisible) {
            val state = obtatiaState.value
            scope.launch {
                state?.let { onNewTaxiLocation(it, newPosition) }
            }
        }
    }

    // Shown straight through navigator, not through showObtatiaDialog, so pendingNavigation is not
    // touched and no result key is involved.
    override fun onRetry() {
        navigator.showDialog(
            DialogData.Informative(
                title = R.string.obtatia_already_on_going_title,
                description = R.string.obtatia_already_on_going_description,
                positiveButton = R.string.obtatia_accept_button
            )
        )
    }

    // A back press does not navigate here. It only puts the CancelService popup in the slot.
    override fun onBack() {
        pendingServiceDialog.value = ObtatiaServicePopup.CancelService
    }

    // Only a stored state that is neither null nor Finished is reopened.
    override fun refresh() {
        val state = obtatiaState.value
        if (state != null && state !is ObtatiaState.Finished) {
            scope.launch {
                onOpenObtatiaIfNotAlreadyDisplayed(state)
            }
        }
    }

    /* User has blocked notifications */
    override fun showAllowNotificationsDialog() {
        // The positive button maps to RequestNotificationsPermission. The negative button carries
        // no action.
        pendingServiceDialog.value = ObtatiaServicePopup.GenericDialog(
            title = R.string.commons_allow_notifications_dialog_title,
            body = R.string.commons_allow_notifications_dialog_description_android,
            positiveLabel = R.string.commons_dialog_positive_button,
            onPositive = ObtatiaFlowDialogResult.RequestNotificationsPermission,
            negativeLabel = R.string.commons_dialog_no_thanks,
            onNegative = null
        )
    }

    // DriverCalling opens a dialog, Served does nothing, and every other status opens the flow
    // screen if it is hidden.
    override fun showNotification(status: ObtatiaNotificationStatus) {
        val obtatiaNotificationStatus = status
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

    // The result may be null. It is passed to OnDialogResult unchanged, together with this
    // handler.
    override fun onDialogResult(result: ObtatiaFlowDialogResult?) {
        actionsQueue.enqueue {
            OnDialogResult(result, this).invoke()
        }
    }

    // When toObtatiaState returns null, no state is written and nothing is launched.
    override fun bindDriver(driver: ObtatiaOrigin?, obtatia: StartExistingObtatia) {
        val origin = driver
        val obtatiaResult = obtatia
        /*
        Compute obtatia state
         */
        obtatiaResult.toObtatiaState(origin)
            ?.let { state ->
                scope.launch {
                    setObtatiaStateUseCase(state)
                }
            }
    }

    // The origin matters only when it is FromLocation, and only the Closed and Unavailable cases
    // use it. Example: Unavailable with a FromLocation origin gives Searching(id, true, that
    // location's inner location, its taxi type, null). Without one it gives null. Stop states not
    // listed here also give null.
    private fun StartExistingObtatia.toObtatiaState(origin: ObtatiaOrigin?): ObtatiaState? {
        val fromLocation = origin as? ObtatiaOrigin.FromLocation
        return when (val stopState = this.stopState) {
            PickupStopState.Closed -> {
                if (fromLocation != null) {
                    ObtatiaState.CancelledTaxiUnavailable(
                        this.obtatiaId,
                        fromLocation.location,
                        fromLocation.taxiType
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
                    stopState.stopId,
                    stopState.address,
                    stopState.location,
                    stopState.pickUpLocation
                )
            }

            is PickupStopState.CanceledCloseUnknownTaxiStop -> {
                ObtatiaState.CancelledCloseUnknownTaxiStop(
                    this.obtatiaId,
                    stopState.address,
                    stopState.location,
                    stopState.pickUpLocation
                )
            }

            PickupStopState.Unavailable -> {
                if (fromLocation != null) {
                    ObtatiaState.Searching(
                        this.obtatiaId,
                        true,
                        fromLocation.location.location,
                        fromLocation.taxiType,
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

    // Navigates to the flow screen only when no screen has reported itself shown through
    // onObtatiaFlowShown.
    fun openExistingObtatiaFlowIfHidden() {
        if (!isObtatiaFlowVisible) {
            navigator.navigate(openExistingObtatiaFlow())
        }
    }

    // The new dialog is compared with != against the recorded one, so an equal dialog is not shown
    // again until setResult clears the record. The record is set before showDialog is called.
    fun showObtatiaDialog(dialog: ObtatiaState2) {
        if (dialog != pendingNavigation) {
            pendingNavigation = dialog
            // Each result key used here appears in screenDialogs. Binary dialogs answer with
            // DialogResult.Binary and ternary dialogs with DialogResult.Ternary, and setResult
            // checks exactly that pairing.
            val actionDialog: ActionDialog<*> = when (dialog) {
                ObtatiaState2.Dismissed -> DialogData.CustomViewBinary(
                    null, null, null, null, "OBTATIA_PICKUP_DONE_RESULT", false,
                    CustomViewDialog.ObtatiaDone
                )
                ObtatiaState2.Cancelled -> DialogData.CustomViewBinary(
                    null, null, null, null, "OBTATIA_CANCELLED_NOT_IN_PLACE_RESULT", false,
                    CustomViewDialog.ObtatiaNotPresent
                )
                is ObtatiaState2.ObtatiaAcceptReject -> DialogData.CustomViewTernary(
                    null, null, null, null, "OBTATIA_ACCEPT_REJECT_RESULT", false,
                    CustomViewDialog.ObtatiaAcceptReject(dialog.answerLimitDate, dialog.minutesToArrive, dialog.distanceInMeters)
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
                    CustomViewDialog.ObtatiaDriverAccepted(dialog.minutesToArrive, dialog.progressBarDuration)
                )
            }
            // The dialog answers later through setResult under the key it was given above.
            navigator.showDialog(actionDialog)
        }
    }

    /** Handles dialog results */
    override fun setResult(key: String, result: ScreenResult) {
        // This is cleared before the key is checked, so even an unhandled or mismatched result
        // frees showObtatiaDialog to show the next dialog.
        pendingNavigation = null
        // A branch runs only when both the key and the result type match. A Binary result under a
        // ternary key, for example, falls through to the else branch.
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
                    // The click is logged right after the launch, without waiting for
                    // onAcceptObtatia to run.
                    analytics.logClick(ObtatiaClickEvent.AcceptTaxiAvailableClick)
                }

                1 -> {
                    scope.launch {
                        onRejectObtatia()
                    }
                    analytics.logClick(ObtatiaClickEvent.CancelTaxiAvailableClick)

                    // After a reject, the flow screen is popped only when it is visible.
                    if (isObtatiaFlowVisible) {
                        navigator.navigateBack()
                    }
                }

                2 -> {
                    scope.launch {
                        onObtatiaAcceptReject()
                    }
                }
            }
        } else if (key == "OBTATIA_CANCELLED_BY_TAXI_RESULT" && result is DialogResult.Ternary) {
            // This is the only branch here that names a dispatcher. The others run on whatever
            // dispatcher scope uses.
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
            // A negative answer does nothing beyond clearing pendingNavigation above.
            if (result.isPositive) {
                scope.launch {
                    onObtatiaSearchingAccept()
                }
            }
        } else {

            // Reached by an unknown key, or by a known key with the other result type.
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

    // NoInternet gives a two-button connection-error popup. Any other error logs ServerError and
    // gives a general error popup with no negative label. In both cases the positive and negative
    // actions are passed through unchanged.
    override fun showApiError(
        uiApiError: UiApiError,
        positive: ObtatiaFlowDialogResult?,
        negative: ObtatiaFlowDialogResult?,
    ) {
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

    // Only the init collector's TaxiAvailable branch calls this, so the cast matches the state it
    // receives. The accept/reject dialog opens only after rejectDelay has passed.
    private suspend fun onTaxiAvailable(state: ObtatiaState) {
            delay(DelayConstants.rejectDelay)
            val taxiAvailableState = state as ObtatiaState.TaxiAvailable
            showObtatiaDialog(
                ObtatiaState2.ObtatiaAcceptReject(
                    taxiAvailableState.answerDateLimit,
                    taxiAvailableState.minutesToPickUp,
                    taxiAvailableState.taxiDistance,
                )
            )
    }

    // Runs in its own coroutine, so it returns at once. Loading is shown while the request runs.
    // Example: a Penalty with 2 user cancellations out of a maximum of 3 shows
    // ServiceCancelledWithPenalty(2, 3). A NotFound error checks the user's ride instead of
    // showing an error.
    fun cancelObtatia() {
        scope.launch {
            val id = obtatiaState.value?.id ?: run {
                showApiError(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                return@launch
            }
            pendingServiceDialog.value = ObtatiaServicePopup.Loading
            when (val result = cancelObtatiaUseCase(id)) {
                is Result2.Ok -> pendingServiceDialog.value = when (val penaltyState = result.value) {
                    CancelPenaltyState.NoPenalty -> ObtatiaServicePopup.ServiceCancelled
                    is CancelPenaltyState.Penalty -> ObtatiaServicePopup.ServiceCancelledWithPenalty(
                        penaltyState.userCancellations,
                        penaltyState.maxCancellations
                    )
                }

                is Result2.Err -> if (result.error.matches(CancelRideErrors.NotFound)) {
                    fetchUserRideForCancellation()
                } else {
                    // Any error other than NotFound is converted with toUiApiError and shown with
                    // no follow-up actions.
                    showApiError(result.error.toUiApiError())
                }
            }
        }
    }

    // Runs the given use case. Success clears the popup slot. Failure shows the error with the
    // passed result as its positive action and RejectConditions as its negative action.
    fun handleConditionsAcceptance(
        useCase: UseCase2<Unit, Result2<Unit, UiApiError>>,
        result: ObtatiaFlowDialogResult
    ) {
        scope.launch {
            val response = useCase(Unit)
            if (response is Result2.Ok) {
                pendingServiceDialog.value = null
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

    // A missing state id shows a generic error and navigates nowhere. After navigating, both the
    // popup slot and the stored state are cleared.
    fun navigateToReportObtatiaIncidence() {
        scope.launch {
            val id = obtatiaState.value?.id
                ?: run {
                    showApiError(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                    return@launch
                }

            if (isObtatiaFlowVisible) {
                navigator.navigate((navToObtatiaReportIncidence(id)))
            } else {
                // Close the current screen first, then open the incidence report
                navigator.events.tryEmit(NavigationEvent.Finish)
                // The report screen opens only after timeoutDelay has passed since the Finish
                // event was emitted.
                delay(DelayConstants.timeoutDelay)
                navigator.navigate((navToObtatiaReportIncidenceFromHome(id)))
            }
            pendingServiceDialog.value = null
            setObtatiaStateUseCase(null)
        }
    }

    // saveActiveServiceCustomMetrics runs before the state is checked, so it runs even when the
    // state turns out not to be TaxiAvailable.
    fun onAcceptObtatia() {
        scope.launch {
            saveActiveServiceCustomMetrics()
            val currentState = obtatiaState.value as? ObtatiaState.TaxiAvailable
                ?: run {
                    showApiError(UiApiError.Generic, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                    return@launch
                }

            val obtatiaId = currentState.id

            // Accepting is stored before the network call, so observers of obtatiaState see it
            // while the request runs.
            setObtatiaStateUseCase(
                ObtatiaState.Accepting(
                    id = obtatiaId,
                    pickupLocation = currentState.pickupLocation,
                    taxiType = currentState.taxiType
                )
            )
            pendingServiceDialog.value = ObtatiaServicePopup.Loading
            when (val acceptResult = acceptObtatiaUseCase(obtatiaId)) {
                is Result2.Ok -> {
                    val acceptedRide = acceptResult.value
                    pendingServiceDialog.value = null
                    // The stored state is replaced with the on-way state built from the ride the
                    // server returned. The car data is saved only after that.
                    setObtatiaStateUseCase(acceptedRide.toOnWayState())
                    // A ride without a taxi licence number passes null to saveCarDataToStorage.
                    saveCarDataToStorage(acceptedRide.taxiInfo?.licenseNumber?.toLongOrNull())
                }

                is Result2.Err -> {
                    // The loading popup is cleared, and the error popup appears only after
                    // rejectDelay.
                    pendingServiceDialog.value = null
                    delay(DelayConstants.rejectDelay)
                    showApiError(acceptResult.error, ObtatiaFlowDialogResult.ExitObtatiaFlow)
                }
            }
        }
    }
}
