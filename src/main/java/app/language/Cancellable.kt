package app.language

/**
 * Something whose running work can be stopped; cancel() ends it.
 */
interface Cancellable {
    fun cancel()
}
