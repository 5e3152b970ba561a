package app.stop

/**
 * Common id contract; StopListItem declares its own id instead of implementing this.
 */
interface Identifiable {
    val id: String
}
