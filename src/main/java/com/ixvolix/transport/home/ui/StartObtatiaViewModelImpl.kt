/*
 * Drives a button that opens the Obtatia flow. A click checks the login state first, then the
 * location, and then navigates to either an existing or a new Obtatia session. A logged-out user
 * gets a binary login dialog instead. If the granted flag is not true, or no location arrives
 * within three seconds, a Unit is emitted on navigationEvents. A later stopTracking call then
 * retries the location step once for a pending click.
 */
package com.ixvolix.transport.home.ui

import obtatia.StartObtatiaViewModel
import app.analytics3.ServicesEvent
import app.auth2.AuthState
import coroutine.lifecycle.ScopeCanceller
import app.dispatchers.FrontCoroutinesParams
import app.home.map.TrackingController
import app.location2.LocationViewModel
import app.taxi.config.ObtatiaTaxiUrls
import app.taxi.config.ObtatiaTaxiUrlsFlow
import usecase.UseCase
import com.ixvolix.belvotra.R
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import navigation.events.NavigationEvents
import tracking.Tracker
import intents.IntentEmitter
import androidx.navigation.NavDirections as NavigationDirection

internal class StartObtatiaViewModelImpl(
    coroutinesParams: FrontCoroutinesParams,
    private val analytics: Tracker,
    private val navigator: NavigationEvents,
    private val intentEmitter: IntentEmitter,
    private val obtatiaFlowDirections: (ObtatiaNavigation) -> NavigationDirection,
    getAuthStateUseCase: UseCase<Unit, Flow<AuthState>>,
    private val currentLocationViewModel: LocationViewModel,
    private val isObtatiaOnGoingUseCase: UseCase<Unit, Flow<Boolean>>,
    getObtatiaTaxiUrlsUseCase: ObtatiaTaxiUrlsFlow,
): ScopeCanceller(coroutinesParams), TrackingController, StartObtatiaViewModel, LocationViewModel by currentLocationViewModel {

    /**
     * Holds the coroutine of the latest click, so a new click cancels the one before it.
     */
    private var job: Job? = null

    /**
     * Set on every click and cleared by onOpenObtatiaIfButtonClicked, so that method retries at
     * most once per click.
     */
    private var buttonClicked = false

    private val taxiUrls: StateFlow<ObtatiaTaxiUrls> = getObtatiaTaxiUrlsUseCase(Unit)

    /**
     * Collected eagerly with false as the start value, so a click made before the first auth state
     * arrives is handled as logged out.
     */
    private val isLoggedIn: StateFlow<Boolean> = getAuthStateUseCase(Unit)
        .map { it is AuthState.Authorized }
        .stateIn(coroutineScope, SharingStarted.Eagerly, false)

    /**
     * There is no replay, so an emit made while nothing collects is dropped. The one-slot buffer
     * lets an emit to a slow collector return without waiting.
     */
    private val obtatiaEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val navigationEvents: SharedFlow<Unit> = obtatiaEvents.asSharedFlow()

    override fun observeTrackingEvents(): Flow<Unit?> = navigationEvents

    override fun startTracking() = onObtatiaButtonClicked()

    override fun stopTracking() = onOpenObtatiaIfButtonClicked()

    /**
     * There are three cases. Granted with a known location navigates at once. Not granted emits a
     * Unit. Granted without a location waits up to three seconds for the first non-null one.
     */
    private suspend fun onObtatiaClickedHasLogin() {
        val location = observeLocation().value
        val isLocationGranted = observeGranted().value == true
        if (isLocationGranted && location != null) {
            navigateToObtatia(location)
        } else if (!isLocationGranted) {
            obtatiaEvents.emit(Unit)
        } else {
            // TimeoutCancellationException is a CancellationException, so it has to be caught
            // before the clause that rethrows.
            try {
                withTimeout(3.seconds) {
                    val loc = observeLocation().filterNotNull().first()
                    navigateToObtatia(loc)
                }
            } catch (e: TimeoutCancellationException) {
                // No location arrived in time
                obtatiaEvents.emit(Unit)
            } catch (e: CancellationException) {
                // Rethrown so that job?.cancel() from a newer click still ends this coroutine.
                throw e
            } catch (e: Throwable) {
                obtatiaEvents.emit(Unit)
            }
        }
    }

    fun onObtatiaButtonClicked() {
        buttonClicked = true
        job?.cancel()
        job = coroutineScope.launch {
            // The login value is read once, when the coroutine starts, so a login that lands later
            // does not change this click.
            if (isLoggedIn.value) {
                onObtatiaClickedHasLogin()
            } else {
                navigator.showDialog(DialogData.Binary(
                    positiveButton = R.string.commons_log_in_to_more_benefits_dialog_positive_button,
                    negativeButton = R.string.commons_dialog_no_thanks,
                    layout = R.layout.dialog_login_to_more_benefits,
                    resultKey = "GO_TO_LOG_IN"
                ))
            }
        }
    }

    /**
     * Skips the login check, and its coroutine is not stored in job, so a later click does not
     * cancel it.
     */
    fun onOpenObtatiaIfButtonClicked() {
        if (buttonClicked){
            buttonClicked = false
            coroutineScope.launch {
                onObtatiaClickedHasLogin()
            }
        }
    }

    /**
     * Opens the route cost web link from the latest taxi URLs, then logs the click.
     */
    override fun resetView() {
        intentEmitter.emit(IntentData.WebLink(taxiUrls.value.obtatiaRouteCostUrl))
        analytics.onEvent(ServicesEvent.ObtatiaComputeCostLinkClick)
    }

    private suspend fun navigateToObtatia(location: Location) {
        // Only the first value of the ongoing flag is taken. When it is true the location is
        // dropped; when it is false the location goes with the current time in milliseconds.
        val navigation = if (isObtatiaOnGoingUseCase(Unit).first()) {
            ObtatiaNavigation.Existing
        } else {
            ObtatiaNavigation.New(location, System.currentTimeMillis())
        }
        navigator.navigate(obtatiaFlowDirections(navigation))
    }
}
