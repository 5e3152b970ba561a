package app.realtime

import com.ixvolix.commons.transport.StopCode
import com.ixvolix.commons.transport.StopId

/**
 * Identifies a stop to look up real-time data for.
 *
 * @property stopId The stop id.
 * @property stopName The stop name.
 * @property stopCode The stop code.
 * @property slug The stop slug.
 */
data class FullRealTimeParams(
    val stopId: StopId,
    val stopName: String,
    val stopCode: StopCode,
    val slug: String,
)
