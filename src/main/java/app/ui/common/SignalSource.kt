package app.ui.common

import kotlinx.coroutines.flow.Flow

/** A source of signals: [Unit] values emitted through [event]. */
interface SignalSource {
    /** Triggers a signal. */
    fun trigger()

    /** Signals emitted by [trigger]. */
    val event: Flow<Unit>
}
