package app.accessibility

/**
 * Speaks messages through the device's accessibility services.
 */
interface Announcer {
    fun announceNewSuggestions()

    fun announce(message: String)
}
