package picmihandler

import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus

/**
 * Handles a push message about a taxi ride: the ride id and its new status.
 */
interface ObtatiaNotificationHandler {
    suspend fun handleObtatiaMessage(rideId: Int, status: ObtatiaNotificationStatus)
}
