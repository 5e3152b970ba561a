package com.ixvolix.obtatia.delegates

import com.ixvolix.obtatia.domain.ObtatiaState
import app.ui.common.AccessFinder
import mappers.toOnWay
import mappers.toTaxiAvailable
import app.talnorix.ObtatiaRideEvent

/**
 * Maps a ride event to the matching Obtatia state:
 * - DriverAccepted and TaxiAvailable, unless a taxi has already been selected,
 * - OnWay when the vehicle is on the way,
 * - a cancelled ride is passed on to handleCancelled.
 */
private suspend fun ObtatiaEventsHandlerImpl.onSearchExpectedPickupDateAssigned(
    rideEvent: ObtatiaRideEvent,
    eta: Int
) {
    // Ride events not listed below leave the state unchanged.
    when (rideEvent) {
        is ObtatiaRideEvent.DriverAccepted -> {
            val currentState = this.stateFlow.value
            // A late DriverAccepted must not overwrite a taxi already selected; OnWay and
            // Cancelled still apply.
            if (currentState is ObtatiaState.TaxiSelected) {
                // Ignored once a taxi has been selected.
                return
            }
            // Null when the ride has no pickup stop or the stop has no time.
            val picMs = rideEvent.obtatiaRide.pickupStop?.millis?.let {
                AccessFinder.toMinutes(timeInMillis = it)
            }
            val acceptedState = picMs?.let {
                ObtatiaState.DriverAccepted(
                    obtatiaId = rideEvent.obtatiaRide.id,
                    minutesToPickup = it
                )
            }
            // With no pickup time acceptedState is null, and null is passed on, as when the state
            // is cleared.
            this.stateUseCase.execute(param = acceptedState)
        }

        is ObtatiaRideEvent.TaxiAvailable -> {
            val currentState = this.stateFlow.value
            if (currentState is ObtatiaState.TaxiSelected) {
                // Ignored once a taxi has been selected.
                return
            }
            // Always mapped with isPriority set to true.
            val state = rideEvent
                .obtatiaRide.toTaxiAvailable(
                    isPriority = true
                )
            this.stateUseCase.execute(
                param = state
            )
        }

        is ObtatiaRideEvent.OnWay -> {
            val state = rideEvent
                .obtatiaRide.toOnWay()
            this.stateUseCase.execute(
                param = state
            )
        }

        is ObtatiaRideEvent.Cancelled -> {
            // eta is used only on this branch.
            this.handleCancelled(
                obtatiaRide = rideEvent.obtatiaRide,
                eta = eta
            )
        }

        else -> { /* No-op for other ride events */ }
    }
}
