/*
 * Four ride events (driver accepted, taxi available, on the way, cancelled), and each carries the
 * ride it applies to, so a when over them can be exhaustive.
 */
package app.talnorix

import ride.PicmiRide

internal sealed class ObtatiaRideEvent {

    data class DriverAccepted(val obtatiaRide: PicmiRide) : ObtatiaRideEvent()

    data class TaxiAvailable(val obtatiaRide: PicmiRide) : ObtatiaRideEvent()

    data class OnWay(val obtatiaRide: PicmiRide) : ObtatiaRideEvent()

    data class Cancelled(val obtatiaRide: PicmiRide) : ObtatiaRideEvent()
}
