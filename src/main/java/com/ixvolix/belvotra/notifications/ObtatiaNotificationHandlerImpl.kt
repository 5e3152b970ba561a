/*
 * Applies ride status pushes to the locally stored ride state and decides how to surface each one.
 * handleObtatiaMessage works under a mutex. Inside it, computeState derives the next state from
 * the stored one, and that state is saved when it is not null. When the app is in the foreground,
 * a state change or a DriverCalling status goes to ObtatiaEventsHandler. Otherwise, only a state
 * change produces a system notification on the Obtatia channel, which is created at construction
 * with maximum importance.
 */
package com.ixvolix.belvotra.notifications

import android.content.Context
import com.ixvolix.belvotra.R
import com.ixvolix.commons.notification.ChannelImportance
import com.ixvolix.commons.obtatia.ObtatiaId
import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.obtatia.domain.GetObtatiaStateUseCase
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.domain.SetObtatiaStateUseCase
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import n6.ChannelConfig
import n6.NotificationDisplayer
import n6.PreferenceFlagUseCase
import picmievents.ObtatiaEventsHandler
import picmihandler.ObtatiaNotificationHandler
import picminotifier.displayObtatiaNotification

internal class ObtatiaNotificationHandlerImpl(
    private val context: Context,
    private val getObtatiaStateUseCase: GetObtatiaStateUseCase,
    private val setObtatiaStateUseCase: SetObtatiaStateUseCase,
    private val obtatiaEventsHandler: ObtatiaEventsHandler,
    private val myNotificationManager: NotificationDisplayer,
    private val getIsAppOnForegroundUseCase: PreferenceFlagUseCase,
) : ObtatiaNotificationHandler {

    /**
     * Serialises the read-compute-write sequence within this instance, so two messages cannot both
     * compute from the same old state.
     */
    private val mutex = Mutex()

    init {
        myNotificationManager.createChannel(
            ChannelConfig(
                channelId = "Obtatia notifications",
                name = TextWrapper.Resource(R.string.obtatia_notification_channel_name),
                description = TextWrapper.Literal("Obtatia notifications"),
                importance = ChannelImportance.Max
            )
        )
    }

    override suspend fun handleObtatiaMessage(rideId: Int, status: ObtatiaNotificationStatus) {
        mutex.withLock {
            val computedState = computeState(rideId, status)
            if (computedState != null) {
                setObtatiaStateUseCase(computedState)
            }
            val isAppOnForeground = getIsAppOnForegroundUseCase(Unit)
            // DriverCalling never produces a state. It still reaches the in-app handler while in
            // the foreground, but shows nothing in the background. For example, Served for the
            // stored ride with the app in the background saves Served and shows a system
            // notification.
            if (isAppOnForeground && ((computedState != null|| status == ObtatiaNotificationStatus.DriverCalling))) {
                obtatiaEventsHandler.showNotification(status)
            } else if (computedState != null) {
                myNotificationManager.displayObtatiaNotification(context, rideId, status)
            }
        }
    }

    private fun computeState(
        rideId: Int,
        status: ObtatiaNotificationStatus,
    ): ObtatiaState? {
        // Messages are ignored when no ride is stored, when the stored ride has another id, or
        // when that ride is already Finished. For example, stored ride 12 and incoming rideId 13
        // give null, so nothing is saved.
        val oldState = getObtatiaStateUseCase(Unit).value
        if (oldState == null || oldState.id.value != rideId || oldState is ObtatiaState.Finished) {
            return null
        }
        // Served and the cancellation statuses replace the current state of the same ride with a
        // state that carries only the id.
        return when (status) {
            ObtatiaNotificationStatus.Served -> ObtatiaState.Served(ObtatiaId(rideId))
            ObtatiaNotificationStatus.CanceledHighDemand -> ObtatiaState.CancelledHighDemand(ObtatiaId(rideId))
            ObtatiaNotificationStatus.CanceledError -> ObtatiaState.CancelledOnWayError(ObtatiaId(rideId))
            ObtatiaNotificationStatus.CanceledDriver -> ObtatiaState.CancelledDriver(ObtatiaId(rideId))
            // OnPlace (the driver arrived) only advances an OnWay ride, carrying over locations, taxi info and
            // pin. From any other state it yields null and the message is dropped.
            ObtatiaNotificationStatus.OnPlace -> {
                (oldState as? ObtatiaState.OnWay)?.let { state ->
                    ObtatiaState.OnPlace(
                        id = ObtatiaId(rideId),
                        statusAlreadyDisplayed = false,
                        pickupLocation = state.pickupLocation,
                        taxiLocation = state.taxiLocation,
                        taxiInfo = state.taxiInfo,
                        identifierPin = state.identifierPin,
                    )
                }
            }

            ObtatiaNotificationStatus.CanceledUserNotPresent -> ObtatiaState.CancelledUserNotPresent(
                ObtatiaId(rideId)
            )

            ObtatiaNotificationStatus.CanceledBo -> ObtatiaState.CancelledBySystem(ObtatiaId(rideId))
            // DriverCalling changes no state. handleObtatiaMessage treats it separately when the
            // app is in the foreground.
            ObtatiaNotificationStatus.DriverCalling -> null
        }
    }
}
