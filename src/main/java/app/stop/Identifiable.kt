package app.stop

/**
 * Common id contract; StopUi declares its own id instead of implementing this.
 */
interface Identifiable {
    val id: String
}
