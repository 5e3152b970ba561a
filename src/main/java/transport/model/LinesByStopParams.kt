/*
 * Identifies the stop whose lines are requested, by id and name.
 */
package transport.model

import com.ixvolix.commons.transport.StopId

data class LinesByStopParams(
    val stopId: StopId,
    val stopName: String
)
