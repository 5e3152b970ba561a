package app.transit

import com.ixvolix.commons.transport.StopCode
import com.ixvolix.commons.transport.StopName

data class RealTimesParams(
    val stopCode: String,
    val stopSlug: String,
    val stopName: String
) {
    /**
     * Code and name print in their wrapped StopCode/StopName form; the slug prints unchanged.
     */
    override fun toString() =
        "RealTimesParams(" +
                "stopCode=${StopCode(stopCode)}, " +
                "stopSlug=$stopSlug, " +
                "stopName=${StopName(stopName)})"
}
