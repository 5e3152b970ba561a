/*
 * Sealed event type whose one case pairs a ride id with a notification status.
 */
package obtatia

import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus

sealed class ObtatiaEvent {
    data class Obtatia(val rideId: Int, val status: ObtatiaNotificationStatus) : ObtatiaEvent()
}
