/*
 * Fixed polling settings: a retry count of zero and a three-second delay.
 */
package app.talnorix

import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal object ObtatiaPollingDelays {
    val retryCount = 0
    val pollingDelay = 3.toDuration(DurationUnit.SECONDS)
}
