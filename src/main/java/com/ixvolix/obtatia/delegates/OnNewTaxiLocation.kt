package com.ixvolix.obtatia.delegates

import com.ixvolix.obtatia.domain.ObtatiaState
import ride.TaxiPosition

internal suspend fun ObtatiaEventsHandlerImpl.onNewTaxiLocation(
    state: ObtatiaState,
    taxiPosition: TaxiPosition,
) {
    // States other than OnPlace and OnWay ignore location updates.
    when (state) {
        is ObtatiaState.OnPlace -> {
            // Each location update sets statusAlreadyDisplayed back to false.
            setObtatiaStateUseCase(
                state.copy(
                    statusAlreadyDisplayed = false,
                    taxiLocation = taxiPosition.location,
                )
            )
        }
        is ObtatiaState.OnWay -> {
            // Only OnWay keeps a pickup time, stored as whole minutes.
            val minutes = ((taxiPosition.expectedArrival - System.currentTimeMillis()) / 60_000).toInt().coerceAtLeast(0)
            setObtatiaStateUseCase(
                state.copy(
                    taxiLocation = taxiPosition.location,
                    minutesToPickup = minutes,
                )
            )
        }
        else -> Unit
    }
}
