package app.transit

import com.ixvolix.commons.transport.StopCode
import com.ixvolix.commons.transport.StopName

data class RealTimesParams(
    val stopCode: String,
    val stopSlug: String,
    val stopName: String
) {
    /**
     * Code and name go through StopCode.format and StopName.format; the slug prints unchanged.
     */
    override fun toString() =
        "RealTimesParams(" +
                "stopCode=${StopCode.format(stopCode)}, " +
                "stopSlug=$stopSlug, " +
                "stopName=${StopName.format(stopName)})"
}
