/*
 * Ride updates: Idle carries nothing and Error carries a UiApiError. The other four each carry the
 * ride: found, on the way, cancelled, or with an expected pickup date assigned.
 */
package app.talnorix

import com.ixvolix.core.result.UiApiError
import ride.PicmiRide

internal sealed class RideUpdate {
    object Idle : RideUpdate()
    data class Found(val obtatiaRide: PicmiRide) : RideUpdate()
    data class Error(val error: UiApiError) : RideUpdate()
    data class OnWay(val obtatiaRide: PicmiRide) : RideUpdate()
    data class Cancelled(val obtatiaRide: PicmiRide) : RideUpdate()
    data class ExpectedPickupDateAssigned(val obtatiaRide: PicmiRide) : RideUpdate()
}
