package com.ixvolix.obtatia.delegates

import com.ixvolix.obtatia.domain.ObtatiaState
import ride.TaxiPosition

internal suspend fun ObtatiaEventsHandlerImpl.onNewTaxiLocation(
    state: ObtatiaState,
    taxiPosition: TaxiPosition,
) {
    // States other than OnPlace and OnWay ignore location updates.
    // The position is stored only over the state that it was read with: a state that a push stored meanwhile stays.
    when (state) {
        is ObtatiaState.OnPlace -> {
            // Each location update sets statusAlreadyDisplayed back to false.
            replaceObtatiaState(
                state,
                state.copy(
                    statusAlreadyDisplayed = false,
                    taxiLocation = taxiPosition.location,
                )
            )
        }
        is ObtatiaState.OnWay -> {
            // Only OnWay keeps a pickup time, stored as whole minutes.
            val minutes = ((taxiPosition.expectedArrival - System.currentTimeMillis()) / 60_000).toInt().coerceAtLeast(0)
            replaceObtatiaState(
                state,
                state.copy(
                    taxiLocation = taxiPosition.location,
                    minutesToPickup = minutes,
                )
            )
        }
        else -> Unit
    }
}
