/*
 * Shares three 500-millisecond Durations, one 200-millisecond Duration and a zero index as
 * constants.
 */
package obtatia.flow

import kotlin.time.Duration.Companion.milliseconds

object DelayConstants {
    val rejectDelay = 500.milliseconds
    val arrivalDelay = 200.milliseconds
    val timeoutDelay = 500.milliseconds
    val retryDelay = 500.milliseconds

    const val initialIndex = 0
}
