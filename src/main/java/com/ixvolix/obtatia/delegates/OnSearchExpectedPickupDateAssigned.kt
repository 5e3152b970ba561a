package com.ixvolix.obtatia.delegates

import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.commons.obtatia.ObtatiaId
import mappers.toOnWayState
import mappers.toTaxiAvailable
import app.talnorix.ObtatiaRideEvent

/**
 * Maps a ride event to the matching Obtatia state:
 * - DriverAccepted and TaxiAvailable, unless a taxi has already been selected,
 * - OnWay when the vehicle is on the way,
 * - a cancelled ride is passed on to handleCancelled.
 */
internal suspend fun ObtatiaEventsHandlerImpl.onSearchExpectedPickupDateAssigned(
    rideEvent: ObtatiaRideEvent,
    rideId: Int
) {
    // Ride events not listed below leave the state unchanged.
    when (rideEvent) {
        is ObtatiaRideEvent.DriverAccepted -> {
            val currentState = this.obtatiaState.value
            // A late DriverAccepted must not overwrite a taxi already selected; OnWay and
            // Cancelled still apply.
            if (currentState is ObtatiaState.TaxiSelected) {
                // Ignored once a taxi has been selected.
                return
            }
            // Null when the ride has no pickup stop or the stop has no time.
            val picMs = rideEvent.obtatiaRide.expectedPickupDate?.let {
                ((it - System.currentTimeMillis()) / 60_000).toInt().coerceAtLeast(0)
            }
            val acceptedState = picMs?.let {
                ObtatiaState.DriverAccepted(
                    id = ObtatiaId(rideEvent.obtatiaRide.id),
                    minutesToPickup = it
                )
            }
            // With no pickup time acceptedState is null, and null is passed on, as when the state
            // is cleared.
            this.setObtatiaStateUseCase(acceptedState)
        }

        is ObtatiaRideEvent.TaxiAvailable -> {
            val currentState = this.obtatiaState.value
            if (currentState is ObtatiaState.TaxiSelected) {
                // Ignored once a taxi has been selected.
                return
            }
            // Always mapped with isPriority set to true.
            val state = rideEvent
                .obtatiaRide.toTaxiAvailable(
                    isPriority = true
                )
            this.setObtatiaStateUseCase(
                state
            )
        }

        is ObtatiaRideEvent.OnWay -> {
            val state = rideEvent
                .obtatiaRide.toOnWayState()
            this.setObtatiaStateUseCase(
                state
            )
        }

        is ObtatiaRideEvent.Cancelled -> {
            // rideId is used only on this branch.
            this.updateStateForFinishedRide(
                rideEvent.obtatiaRide,
                ObtatiaId(rideId)
            )
        }

        else -> { /* No-op for other ride events */ }
    }
}
