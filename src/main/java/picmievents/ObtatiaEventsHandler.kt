package picmievents

import com.ixvolix.commons.obtatia.ObtatiaNotificationStatus

/**
 * Handles the events of the obtatia (taxi) flow while enabled.
 */
interface ObtatiaEventsHandler {
    fun setEnabled(enabled: Boolean)

    fun refresh()

    /** Shows in the app a taxi notification received while the app is in the foreground. */
    fun showNotification(status: ObtatiaNotificationStatus)
}
