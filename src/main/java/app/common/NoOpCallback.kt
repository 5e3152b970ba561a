package app.common

import app.realtime.RealtimeCallback

/**
 * An empty implementation of [RealtimeCallback] that does nothing when the realtime service calls it.
 */
class NoOpCallback : RealtimeCallback {
    /**
     * Returns Unit with no side effects, so calling it any number of times changes nothing.
     */
    override fun run() = Unit
}
