/*
 * Carries the stop identity and names used to request line times, plus whether to wait for
 * realtimes.
 */
package stopline

import com.ixvolix.commons.transport.StopId

public data class LineTimesForStopParams(
   public val stopId: StopId,
   public val serverId: String,
   public val stopName: String,
   public val stopCode: String,
   public val stopSlug: String,
   public val waitForRealtimes: Boolean,
)
