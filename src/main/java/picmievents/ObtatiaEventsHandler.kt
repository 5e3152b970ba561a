package picmievents

/**
 * Handles the events of the obtatia (taxi) flow while enabled.
 */
interface ObtatiaEventsHandler {
    fun setEnabled(enabled: Boolean)

    fun refresh()
}
