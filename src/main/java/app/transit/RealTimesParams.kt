package app.transit

import com.ixvolix.commons.transport.StopCode
import com.ixvolix.commons.transport.StopName

data class RealTimesParams(
    val stopCode: String,
    val stopSlug: String,
    val stopName: String,
    /** Server ids of the stop's lines, asked one by one where the stop has no whole-stop real times. */
    val lineCodes: List<String> = emptyList(),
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
