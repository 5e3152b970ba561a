/*
 * Drives one ride's event stream from repeated ride history lookups, using the data source held by
 * GetObtatiaTaxiAvailableDetailUseCaseImpl. It only emits and suspends, and collection is left to
 * its caller.
 */
package com.ixvolix.obtatia.domain

import ride.RideStatus
import ride.cancelledRideStatuses
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.talnorix.ObtatiaPollingDelays
import app.talnorix.ObtatiaRideEvent
import api.result.Result2

// Polls the ride while it is Searching or the request fails, emitting DriverAccepted for each
// searching ride seen, then emits the ObtatiaRideEvent matching the final status.
internal suspend fun FlowCollector<ObtatiaRideEvent>.emitTaxiAvailableDetail(
    useCase: GetObtatiaTaxiAvailableDetailUseCaseImpl,
    rideId: Int,
) {
    var rideHistory = useCase.userDataSource.getRideHistory(rideId)
    do {
        val ride = (rideHistory as? Result2.Ok)?.value
        // A failed lookup emits nothing and retries after the same delay, so polling continues for
        // as long as errors or Searching persist.
        if (ride?.status == RideStatus.Searching || rideHistory is Result2.Err) {
            ride?.let { emit(ObtatiaRideEvent.DriverAccepted(it)) }
            delay(ObtatiaPollingDelays.pollingDelay)
            rideHistory = useCase.userDataSource.getRideHistory(rideId)
        } else {
            break
        }
    } while (true)
    // The loop only exits on an Ok whose status isn't Searching, and a null value there ends
    // without a final event.
    val newRide = (rideHistory as? Result2.Ok)?.value ?: return
    when (newRide.status) {
        // OnPlace maps to the same OnWay event.
        RideStatus.OnWay, RideStatus.OnPlace -> {
            emit(ObtatiaRideEvent.OnWay(newRide))
        }

        RideStatus.TaxiAvailable -> {
            emit(ObtatiaRideEvent.TaxiAvailable(newRide))
        }

        in cancelledRideStatuses -> {
            emit(ObtatiaRideEvent.Cancelled(newRide))
        }

        else -> {}
    }
}
