/*
 * Suspending transit data access; each call returns either its result or a GenericApiError and
 * never throws it as an exception.
 */
package app.transit

import api.result.Result2
import com.ixvolix.core.result.GenericApiError

interface TransitRepository {

    /**
     * Takes the calendar entries alongside the stop parameters to build the stop's timetables.
     */
    suspend fun fetchTimesForStop(stop: TimetableParams, calendarEntries: List<CalendarEntry>): Result2<List<Timetable>, GenericApiError>

    /**
     * Real times for a single line at a stop, set apart from whole-stop real times.
     */
    suspend fun fetchRealTimesForLine(lineCode: String, stopCode: String): Result2<List<RealTime2>, GenericApiError>

    suspend fun fetchRealTimes(stopId: String): Result2<List<RealTime2>, GenericApiError>
}
