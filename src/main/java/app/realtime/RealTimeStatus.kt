/*
 * Models the real-time state of a stop as one of three cases: live arrival times with an optional
 * second arrival and location, scheduled timetable times, or an unavailable reason, either no
 * service or cancelled.
 */
package app.realtime

import com.ixvolix.commons.location.Location

sealed class RealTimeStatus {

    data class Arrival(
        val firstArrival: Long,
        val secondArrival: Long?,
        val location: Location?,
    ) : RealTimeStatus()

    data class Timetable(
        val firstTimetable: Long,
        val secondTimetable: Long,
        val isFirstScheduled: Boolean,
    ) : RealTimeStatus()

    sealed class Unavailable : RealTimeStatus() {

        object NoService : Unavailable()

        object Cancelled : Unavailable()
    }
}
