/*
 * Drives a current-location control from a CurrentLocationState by exposing its flows, turning
 * permission outcomes into dialogs, settings intents and analytics events, and pushing one-off
 * events through channels. Callers report permission checks and results, which are written into
 * the state's permissionResult before canBeLocated is read to decide whether to send the known
 * location. Dialog answers come back through onScreenResult and are matched by the result keys
 * given when each dialog was shown. Every coroutine here runs in the injected scope, so dismiss
 * ends the collector and any pending sends.
 */
package com.ixvolix.commons.location

import analytics.events.AnalyticsEvent
import com.ixvolix.belvotra.R
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.utils.PermissionResult
import intents.IntentEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import app.location2.LocationViewModel
import navigation.events.NavigationEvents
import tracking.Tracker

internal class CurrentLocationViewModelImpl(
    val locationState: CurrentLocationState,
    private val navigator: NavigationEvents,
    private val analytics: Tracker,
    private val intentEmitter: IntentEmitter,
    private val locationBehavior: LocationBehavior,
    private val scope: CoroutineScope
) : LocationViewModel {
    /**
     * Rendezvous channel fed by a collector started at construction; each canBeLocated value waits
     * in send until a receiver takes it, and StateFlow conflation may skip values while it waits.
     */
    private val locationEnabledChannel = Channel<Boolean>().also { channel ->
        scope.launch {
            locationState.canBeLocated.collect {
                channel.send(it)
            }
        }
    }
    private val locationChannel = Channel<Location>()
    private val retryChannel = Channel<Unit>()
    /**
     * Maps the located or not-located state to one of two drawable ids, exposed through
     * observeBadgeCount.
     */
    private val locationButtonResource = locationState.canBeLocated.mapLatest { enabled -> if (enabled) R.drawable.ic_round_my_location_24 else R.drawable.ic_round_my_location_24_no_permission }
    private val dialogKeys = listOf(CurrentLocationViewModelImpl.LOCATION_PERMISSION_ENABLE_LOCATION, CurrentLocationViewModelImpl.LOCATION_PERMISSION_APP, CurrentLocationViewModelImpl.LOCATION_PERMISSION_APP_SETTINGS)

    override fun observeEnabled(): ReceiveChannel<Boolean> = locationEnabledChannel
    override val permissions: List<String> get() = dialogKeys
    override fun observeGranted(): StateFlow<Boolean> = locationState.canBeLocated
    override fun observeLocation(): StateFlow<Location?> = locationState.location
    override fun observeBadgeCount(): Flow<Int> = locationButtonResource
    /**
     * Does nothing while location is null; otherwise sends it from a new coroutine, because the
     * rendezvous send suspends until a receiver of observeLastLocation takes it.
     */
    fun tryLocateUser() {
        locationState.location.value?.let {
            scope.launch {
                locationChannel.send(it)
            }
        }
    }

    override fun refresh() {
        navigator.showDialog(
            DialogData.Binary(
                positiveButton = R.string.commons_dialog_positive_button,
                negativeButton = R.string.commons_dialog_no_thanks,
                layout = R.layout.dialog_enable_access_location,
                resultKey = CurrentLocationViewModelImpl.LOCATION_PERMISSION_APP
            )
        )
    }

    override fun dismiss() {
        scope.cancel()
    }

    override fun observeDialog(): ReceiveChannel<Unit> = retryChannel
    override fun observeLastLocation(): ReceiveChannel<Location> = locationChannel
    /**
     * Branches in order: if locatable, send the location; else GRANTED with location disabled asks
     * to enable location; DONT_ASK_AGAIN offers app settings and logs the event; DENIED only logs.
     * For example, GRANTED with locationEnabled true but no location yet does nothing.
     */
    override fun onPermissionResult(result: PermissionResult) {
        locationState.permissionResult.value = result
        if (locationState.canBeLocated.value) {
            tryLocateUser()
        } else if (result == PermissionResult.GRANTED) {
            if (!locationState.locationEnabled.value) {
                navigator.showDialog(
                    DialogData.Binary(positiveButton = R.string.commons_dialog_enable_location_positive_button, negativeButton = R.string.commons_dialog_no_thanks, layout = R.layout.dialog_enable_location, resultKey = CurrentLocationViewModelImpl.LOCATION_PERMISSION_ENABLE_LOCATION)
                )
            }
        } else if (result == PermissionResult.DONT_ASK_AGAIN) {
            navigator.showDialog(
                DialogData.Binary(positiveButton = R.string.commons_dialog_enable_location_positive_button, negativeButton = R.string.commons_dialog_no_thanks, layout = R.layout.dialog_enable_access_location, resultKey = CurrentLocationViewModelImpl.LOCATION_PERMISSION_APP_SETTINGS)
            )
            analytics.onEvent(AnalyticsEvent.GeneralDontShareLocationClick)
        } else if (result == PermissionResult.DENIED) {
            analytics.onEvent(AnalyticsEvent.GeneralDontShareLocationClick)
        }
    }

    /**
     * Unlike onPermissionResult, this shows no dialogs and sends the location only under
     * CenterOnStart.
     */
    override fun onPermissionChecked(result: PermissionResult) {
        locationState.permissionResult.value = result
        if (locationBehavior == LocationBehavior.CenterOnStart && locationState.canBeLocated.value) {
            tryLocateUser()
        }
    }

    /**
     * Every known key casts the result to DialogResult.Binary, so another result type throws
     * ClassCastException; unknown keys are ignored.
     */
    override fun onScreenResult(key: String, result: ScreenResult) {
        when (key) {
            // Declining the enable-location dialog sends no analytics event.
            CurrentLocationViewModelImpl.LOCATION_PERMISSION_ENABLE_LOCATION -> if ((result as DialogResult.Binary).isPositive) {
                intentEmitter.emit(IntentData.LocationSourceSettings)
            }

            CurrentLocationViewModelImpl.LOCATION_PERMISSION_APP_SETTINGS -> if ((result as DialogResult.Binary).isPositive) {
                intentEmitter.emit(IntentData.AppLocationSettings)
            } else {
                analytics.onEvent(AnalyticsEvent.GeneralDontShareLocationClick)
            }

            CurrentLocationViewModelImpl.LOCATION_PERMISSION_APP -> if ((result as DialogResult.Binary).isPositive) {
                // A positive answer emits a signal on the channel returned by observeDialog.
                scope.launch { retryChannel.send(Unit) }
            } else {
                analytics.onEvent(AnalyticsEvent.GeneralDontShareLocationClick)
            }
        }
    }

    companion object {
        /**
         * These values are the dialog result keys matched in onScreenResult and are also returned
         * as permissions.
         */
        private const val LOCATION_PERMISSION_ENABLE_LOCATION = "ENABLE_LOCATION"
        private const val LOCATION_PERMISSION_APP = "LOCATION_PERMISSION_APP"
        private const val LOCATION_PERMISSION_APP_SETTINGS = "LOCATION_PERMISSION_SETTINGS"
    }
}
