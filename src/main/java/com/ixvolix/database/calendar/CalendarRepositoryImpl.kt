/*
 * Serves calendar entries for a set of lines. It reads the local table first and fetches from the
 * API only when a line has no rows or the stored data has aged past a remote-config limit. Stored
 * line ids carry the query slug as a suffix, so the same raw id is cached separately per slug. A
 * refresh deletes the affected lines' rows, inserts the fetched days and re-reads the table, so a
 * successful result is built from database rows.
 */
package com.ixvolix.database.calendar

import api.Api
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import com.ixvolix.network.models.calendar.CalendarData
import app.transit.CalendarEntry
import app.transit.CalendarSource
import app.transit.CalendarParams
import com.ixvolix.commons.remoteconfig.timetable.TimetableExpireTime
import app.calendar.CalendarEntity
import kotlinx.coroutines.flow.first
import remoteconfig.RemoteConfigDataSource
import api.result.Result2
import timber.log.Timber
import app.ui.common.DateProvider
import utils.parseDate
import utils.toDbEntries
import java.util.Calendar

class CalendarRepositoryImpl(
    private val api: Api,
    private val calendarDao: CalendarDao,
    private val currentTimeGetter: DateProvider,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : CalendarSource {

    override suspend fun fetchCalendars(params: CalendarParams): Result2<List<CalendarEntry>, GenericApiError> {
        val query = params
        val distinctLineIds = query.lineIds.map { it.value }.distinct()
        // For example, ids [12, 12, 7] with slug city dedupe to [12, 7] and become the keys
        // 12_city and 7_city.
        val lineIds = distinctLineIds.map { "${it}_${query.slug}" }
        var validCalendars = calendarDao.getCalendarByLineIds(lineIds)

        // Takes the expire limit, in days, once from the current config value.
        val expireTime = (remoteConfigDataSource.getTimetableExpireTime().first() as TimetableExpireTime).expireTime

        // Rows come back in ascending date order, so this is the earliest stored date; with no
        // rows it is null, which forces an update.
        val lastDate = validCalendars.firstOrNull()?.date

        val validDbEntries = validCalendars.map(CalendarEntity::lineId).distinct()

        val isUpToDate = lastDate != null && !isCalendarExpired(lastDate, expireTime)
        // For example, three requested lines with rows for only two gives 2 < 3, so an update runs
        // even when the dates are current.
        val shouldUpdateCalendar = validDbEntries.size < distinctLineIds.size || !isUpToDate

        if (shouldUpdateCalendar) {
            val updateResponse = updateCalendar(query, distinctLineIds, lineIds)
            // On API failure the error is returned, and the stored rows are left as they were.
            if (updateResponse is Result2.Err) {
                return Result2.Err(updateResponse.error)
            }
            validCalendars = calendarDao.getCalendarByLineIds(lineIds)
        }
        return Result2.Ok(validCalendars.toDbEntries())
    }

    // Expired once the day-of-year difference reaches the configured limit or the stored date is from an earlier year
    private fun isCalendarExpired(date: Long, expireTime: Long): Boolean {
        val now = Calendar.getInstance()
        now.timeInMillis = currentTimeGetter.now().time
        val calendarDate = Calendar.getInstance()
        calendarDate.timeInMillis = date
        // For example, a stored day of year 100, today 103 and a limit of 3 give 3 days passed, so
        // the data counts as expired.
        val daysPassed = (now.get(Calendar.DAY_OF_YEAR) - calendarDate.get(Calendar.DAY_OF_YEAR)).toLong()
        return daysPassed >= expireTime || calendarDate.get(Calendar.YEAR) < now.get(Calendar.YEAR)
    }

    suspend fun updateCalendar(
        query: CalendarParams,
        distinctLineIds: List<String>,
        lineIds: List<String>,
    ): Result2<List<CalendarData>, GenericApiError> {
        val response = ApiErrorHandling.runSuspend {
            // Raw ids go out without the slug suffix, comma-joined, with the slug passed as a
            // separate argument.
            api.getCalendars(query.slug, distinctLineIds.joinToString(","))
        }
        if (response is Result2.Ok) {
            // Old rows for these lines are removed only after a successful fetch, just before the
            // new ones are saved.
            calendarDao.removeCalendarByLineIds(lineIds)
            // Flattens lines, then days, then services, into one entity per service per day; line
            // and service ids get the same slug suffix used as the lookup key.
            val calendarDays = response.value.fold(emptyList<CalendarEntity>()) { acc, lineCalendar ->
                acc + lineCalendar.calendar.fold(emptyList()) { days, calendarDay ->
                    days + calendarDay.services.map { service ->
                        CalendarEntity(
                            id = 0L,
                            lineId = "${lineCalendar.routeId}_${query.slug}",
                            serviceId = "${service.serviceId}_${query.slug}",
                            date = calendarDay.date.parseDate("yyyy-MM-dd") ?: 0L.also {
                                Timber.w("Unexpected date for calendar with route id: ${lineCalendar.routeId} and service id: ${service.serviceId}")
                            },
                        )
                    }
                }
            }
            calendarDao.saveAll(calendarDays)
        }
        return response
    }
}
