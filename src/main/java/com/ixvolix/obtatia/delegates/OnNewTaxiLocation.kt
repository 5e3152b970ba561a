package com.ixvolix.obtatia.delegates

import com.ixvolix.obtatia.domain.ObtatiaState
import durations.toMinutes
import taxitracking.TaxiPosition

internal suspend fun ObtatiaEventsHandlerImpl.onNewTaxiLocation(
    state: ObtatiaState,
    taxiPosition: TaxiPosition,
) {
    // States other than OnPlace and OnWay ignore location updates.
    when (state) {
        is ObtatiaState.OnPlace -> {
            // Each location update sets statusAlreadyDisplayed back to false.
            useCase(
                newState = state.copy(
                    statusAlreadyDisplayed = false,
                    taxiLocation = taxiPosition.location,
                )
            )
        }
        is ObtatiaState.OnWay -> {
            // Only OnWay keeps a pickup time, stored as whole minutes.
            val minutes = taxiPosition.timeToPickup.toMinutes()
            useCase(
                newState = state.copy(
                    taxiLocation = taxiPosition.location,
                    minutesToPickup = minutes,
                )
            )
        }
        else -> Unit
    }
}
