/*
 * One real-time service at a stop, where the arrival time, scheduled time, destination and
 * location may be null.
 */
package app.transit

import com.ixvolix.commons.location.Location

data class RealTime2(
    val arrivalTime: Long?,
    val destination: String?,
    val lineCode: String,
    val scheduledTime: Long?,
    val location: Location?
) {
    /**
     * Prints under the name RealTime, not RealTime2.
     */
    override fun toString(): String =
        "RealTime(arrivalTime=$arrivalTime, destination=$destination, lineCode=$lineCode, " +
                "scheduledTime=$scheduledTime, location=$location)"
}
