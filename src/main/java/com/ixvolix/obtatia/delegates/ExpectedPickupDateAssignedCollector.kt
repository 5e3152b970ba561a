package com.ixvolix.obtatia.delegates

import app.talnorix.ObtatiaRideEvent
import kotlinx.coroutines.flow.FlowCollector

/** Moves the flow with each event of a ride that a driver has taken (the ride's id is [rideId]). */
internal class ExpectedPickupDateAssignedCollector(
    private val impl: ObtatiaEventsHandlerImpl,
    private val rideId: Int,
) : FlowCollector<ObtatiaRideEvent> {
    override suspend fun emit(value: ObtatiaRideEvent) {
        impl.onSearchExpectedPickupDateAssigned(value, rideId)
    }
}
