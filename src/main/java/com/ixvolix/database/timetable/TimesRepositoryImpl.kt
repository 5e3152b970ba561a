/*
 * Builds the timetable for a stop from stored rows and fetches real-time arrivals through the API.
 * fetchTimesForStop splits the calendar entries by date into today's, the previous day's and those
 * starting within 24 hours, and reads stored timetables for each set through
 * fetchStoredTimetables. It prepends upcoming-service times to each row. It answers from storage
 * when there is at least one row per line and the first row is not expired; otherwise
 * updateTimetable downloads, upserts and re-reads the rows. The two real-time methods map API
 * answers to RealTime2 with an optional Location.
 */
package com.ixvolix.database.timetable

import com.ixvolix.commons.location.Location
import com.ixvolix.core.result.ApiErrorHandling
import com.ixvolix.core.result.GenericApiError
import app.ui.common.DateProvider
import common.coordinatesOf
import common.isInCurrentServiceDate
import common.parseHourDateInMillis
import app.transit.CalendarEntry
import app.transit.RealTime2
import app.transit.TimetableParams
import com.ixvolix.commons.remoteconfig.timetable.TimetableExpireTime
import app.transit.Timetable
import app.transit.TransitRepository
import java.util.Calendar
import kotlinx.coroutines.flow.first
import mappers.toTimetable
import app.timetable.RealTimesComparator
import app.timetable.TimetableEntity
import api.Api
import remoteconfig.RemoteConfigDataSource
import api.result.Result2
import strings.normalizeService

/**
 * Subtracted from each parsed departure time so that the previous day's service times line up with
 * the current day.
 */
private const val ONE_DAY_IN_MILLIS = 86_400_000L

/**
 * TransitRepository backed by the Room-style timetableDao for stored schedules, api for downloads
 * and real times, currentTimeGetter as the clock and remote config for the expiry period in days.
 */
internal class TimesRepositoryImpl(
    private val api: Api,
    private val timetableDao: TimetableDao,
    private val currentTimeGetter: DateProvider,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : TransitRepository {

  /**
   * Result is Ok with stored or refreshed timetables, or Err when nothing could be produced after
   * a refresh.
   */
  override suspend fun fetchTimesForStop(
      stop: TimetableParams,
      calendarEntries: List<CalendarEntry>,
  ): Result2<List<Timetable>, GenericApiError> {
    // The input list is used unfiltered as the full service set and is passed as
    // originalValidServices to every stored-timetable lookup.
    val validServicesForToday = calendarEntries
    val validServicesForDate =
        validServicesForToday.filter {
          // The clock is read again for each entry, so entries checked across midnight may be
          // judged against different days.
          currentTimeGetter.now().time.isInCurrentServiceDate(it.date)
        }
    // Services whose date is the day before the reference date, in the same year
    val validServicesForTomorrow =
        validServicesForToday.filter {
          val referenceDateMillis = currentTimeGetter.now().time
          val serviceDate = it.date
          val referenceCalendar = Calendar.getInstance()
          referenceCalendar.timeInMillis = referenceDateMillis
          val serviceCalendar = Calendar.getInstance()
          serviceCalendar.timeInMillis = serviceDate
          // Comparing DAY_OF_YEAR within one year means a reference day of 100 keeps a service on
          // day 99, while 1 January never matches 31 December of the year before.
          referenceCalendar.get(Calendar.DAY_OF_YEAR) ==
              serviceCalendar.get(Calendar.DAY_OF_YEAR) + 1 &&
              serviceCalendar.get(Calendar.YEAR) == referenceCalendar.get(Calendar.YEAR)
        }
    // Services starting within the next 24 hours
    val validServicesToLookFor =
        validServicesForToday.filter {
          val currentTime = currentTimeGetter.now().time
          val serviceDate = it.date
          // Whole hours come from integer division by 3,600,000, so a service 23.9 h ahead gives
          // 23 and is kept, while one exactly 24 h ahead gives 24 and is dropped.
          currentTime <= serviceDate && (serviceDate - currentTime) / (1000 * 60 * 60) < 24
        }

    // Check if we already have the schedule.
    // Check today timetable
    val timetablesForToday =
        fetchStoredTimetables(stop, validServicesForToday, validServicesForDate)

    // When stop.isSpecialDatesDay is false, these three lookups all request the full service list
    // and so return the same rows.
    val timetablesForTomorrow =
        fetchStoredTimetables(stop, validServicesForToday, validServicesForTomorrow)

    val timetablesToLookFor =
        fetchStoredTimetables(stop, validServicesForToday, validServicesToLookFor)

    val filteredTimetablesForTomorrow =
        timetablesForTomorrow.filter {
          it.timetable
              .mapNotNull {
                // Time strings that parseHourDateInMillis cannot turn into millis yield null and
                // are skipped by mapNotNull.
                it.parseHourDateInMillis()?.let { hourMilliseconds ->
                  // Shifted back by one day
                  hourMilliseconds - ONE_DAY_IN_MILLIS
                }
              }
              .run {
                // A row is kept when its earliest shifted time is at or before now and less than
                // 24 hours back, and its latest shifted time is in now's service date and not yet
                // passed.
                val firstTimeForItem = this.minOrNull()
                val lastTimeForItem = this.maxOrNull()
                val currentTime = currentTimeGetter.now().time
                (firstTimeForItem != null &&
                    firstTimeForItem <= currentTime &&
                    (currentTime - firstTimeForItem) / (1000 * 60 * 60) < 24 &&
                    (lastTimeForItem != null &&
                        lastTimeForItem.isInCurrentServiceDate(currentTime) &&
                        lastTimeForItem >= currentTime))
              }
        }

    // Timetables for today that also appear in the filtered timetables for tomorrow
    val timetablesInBoth =
        timetablesForToday.filter {
          filteredTimetablesForTomorrow
              .map {
                val timetableStopId = it.stopId
                val timetableLineId = it.lineId
                val timetableHeadsign = it.tripHeadsign
                Triple(timetableStopId, timetableLineId, timetableHeadsign)
              }
              .contains(
                  Triple(
                      it.stopId,
                      it.lineId,
                      it.tripHeadsign,
                  ))
        }

    // Join items by line
    val joinedList = timetablesForToday + timetablesForTomorrow

    // Matching uses stopId, lineId and tripHeadsign; only the first matching look-for row
    // contributes its times.
    val fullTimetables =
        joinedList.map { item ->
          // Times of the matching timetable to look for go before the item's own times
          val pastTimesItem =
              timetablesToLookFor.firstOrNull { itemToLookFor ->
                itemToLookFor.stopId == item.stopId && itemToLookFor.lineId == item.lineId && itemToLookFor.tripHeadsign == item.tripHeadsign
              }
          // Rows without a matching upcoming timetable keep only their own times.
          val pastCalendars = pastTimesItem?.timetable ?: emptyList()

          val item3 = pastCalendars.plus(item.timetable)
          TimetableEntity(
            id = item.id,
            description = item.description,
            serviceId = item.serviceId,
            lineId = item.lineId,
            stopId = item.stopId,
            timetable = item3,
            tripHeadsign = item.tripHeadsign,
            slug = item.slug,
            date = item.date,
          )
        }

    // Only the first value emitted by the remote config flow is used, as a count of days.
    val expireTime = (remoteConfigDataSource.getTimetableExpireTime().first() as TimetableExpireTime).expireTime
    // distinct removes entries that fall into more than one of the three date sets.
    val servicesList =
        (validServicesToLookFor + (validServicesForDate + validServicesForTomorrow)).distinct()
    // Stored data can only be served when there are at least as many rows as the stop has lines.
    if (fullTimetables.size >= stop.lines.size) {
      // Stored timetables are expired when created expireTime days ago or in a previous year
      val filterRequired =
          fullTimetables.isNotEmpty() &&
              fullTimetables.first().let { firstTimetable ->
                val todayCalendar = Calendar.getInstance()
                // The day difference uses DAY_OF_YEAR, so with expireTime 3 a row dated day 37 is
                // expired on day 40 (40 − 37 = 3).
                todayCalendar.timeInMillis = currentTimeGetter.now().time
                val referenceCalendar = Calendar.getInstance()
                referenceCalendar.timeInMillis = firstTimetable.date
                todayCalendar.get(Calendar.DAY_OF_YEAR) -
                    referenceCalendar.get(Calendar.DAY_OF_YEAR) >= expireTime ||
                    referenceCalendar.get(Calendar.YEAR) < todayCalendar.get(Calendar.YEAR)
              }
      if (!filterRequired) {
        // No network request is made on this path; rows are mapped to Timetable using the combined
        // service ids.
        return Result2.Ok(timetablesForToday.toTimetable(servicesList.map { it.serviceId }))
      }
    }
    // Missing or expired timetables. Update timetable
    val updateResult = updateTimetable(stop, validServicesForToday, servicesList)

    // Re-query
    val fullTimetablesRequery =
        fetchStoredTimetables(stop, validServicesForToday, servicesList)
    // Rows are read again after the upsert, so any stored rows count, even when the refresh
    // failed.
    val finalMapped = fullTimetablesRequery.toTimetable(servicesList.map { it.serviceId })
    // An empty result after the refresh is reported as an error rather than an empty list: the
    // refresh's own error when it failed.
    return if (finalMapped.isNotEmpty()) Result2.Ok(finalMapped)
    else if (updateResult is Result2.Err) updateResult
    else Result2.Err(GenericApiError.Unknown)
  }

  override suspend fun fetchRealTimesForLine(
      lineCode: String,
      stopCode: String,
  ): Result2<List<RealTime2>, GenericApiError> {
    // The sorted, mapped list becomes the Ok value of the Result2 that ApiErrorHandling.runSuspend
    // returns.
    return ApiErrorHandling.runSuspend {
      api
          .getRealTimes(stopId = stopCode, lineId = lineCode)
          .sortedWith(RealTimesComparator<Any>())
          .map {
            // The system clock is used here, not currentTimeGetter, so this value does not follow
            // the injected DateProvider.
            val currentTime = System.currentTimeMillis()
            // arrivalTime is treated as epoch seconds: arrivalTime 1000 at currentTime 940000 ms
            // gives (1,000,000 − 940,000) / 1000 = 60.
            val millisUntilArrival = (it.arrivalTime * 1000 - currentTime) / 1000
            // When coordinatesOf yields null, the arrival is reported without a location.
            val location =
                coordinatesOf(it.latitude, it.longitude)?.let { coordinates ->
                  Location(coordinates.first, coordinates.second)
                }
            RealTime2(
                millisUntilArrival,
                it.destination,
                it.lineCode,
                null,
                location,
            )
          }
    }
  }

  /**
   * Unlike fetchRealTimesForLine, the bus answer is not sorted and its time is passed through
   * unchanged.
   */
  override suspend fun fetchRealTimes(
      stopId: String,
  ): Result2<List<RealTime2>, GenericApiError> {
    return ApiErrorHandling.runSuspend {
      // The bus answer gives the seconds until arrival in `time`, as fetchRealTimesForLine computes them.
      api.getBusRealTimes(stopId = stopId).realTimes.map {
        val location =
            coordinatesOf(it.latitude, it.longitude)?.let { coordinates ->
              Location(coordinates.first, coordinates.second)
            }
        RealTime2(
            it.time,
            it.destination,
            it.lineCode,
            null,
            location,
        )
      }
    }
  }

  private suspend fun fetchStoredTimetables(
      stop: TimetableParams,
      originalValidServices: List<CalendarEntry>,
      validServices: List<CalendarEntry>,
  ): List<TimetableEntity> {
    // Stored rows are keyed by stop id and stop name joined with an underscore.
    val stopId = "${stop.id}_${stop.stopName}"

    // Only special-dates days narrow the query to the given subset; other days request every
    // service the caller passed.
    val serviceIdsToRequest =
        if (stop.isSpecialDatesDay) validServices else originalValidServices

    return timetableDao.findTimetablesByStopAndServices(
        stopId, ArrayList(serviceIdsToRequest.map { it.serviceId }),
    )
  }

  /**
   * Downloads the stop's timetables, stores them, and returns the stored rows for validServices; a
   * download error is returned before the DAO is touched.
   */
  private suspend fun updateTimetable(
      stop: TimetableParams,
      originalValidServices: List<CalendarEntry>,
      validServices: List<CalendarEntry>,
  ): Result2<List<Timetable>, GenericApiError> {
    val timetableResponse =
        when (val response =
            ApiErrorHandling.runWithRetries(3) {
              // The call is passed to runWithRetries with a count of 3.
              api.getTimetables(stop.stopName, stop.id)
            }) {
          is Result2.Ok -> response.value
          is Result2.Err -> return Result2.Err(response.error)
        }
    // One entity is created for each service of each itinerary of each returned timetable, with
    // ids normalized using the stop name and id 0L left for storage.
    val timetableEntities =
        timetableResponse.flatMap { timetable ->
          timetable.itinerariesTimetableData
              .flatMap { itinerary ->
                itinerary.servicesTimetableData.map { service ->
                  TimetableEntity(
                      id = 0L,
                      description = service.description,
                      serviceId = service.serviceId.normalizeService(stop.stopName),
                      lineId = timetable.routeId.normalizeService(stop.stopName),
                      stopId = timetable.stopId.normalizeService(stop.stopName),
                      timetable = service.timetable,
                      tripHeadsign = itinerary.tripsHeadsign,
                      slug = stop.stopName,
                      date =
                          Calendar.getInstance()
                              .apply {
                                // date is truncated to midnight so that the expiry check
                                // compares whole days.
                                timeInMillis = currentTimeGetter.now().time
                                set(Calendar.HOUR_OF_DAY, 0)
                                set(Calendar.MINUTE, 0)
                                set(Calendar.SECOND, 0)
                                set(Calendar.MILLISECOND, 0)
                              }
                              .timeInMillis,
                  )
                }
              }
        }
    // Upserted before the re-read below, so the returned rows include the download.
    timetableDao.updateOrInsertTimetables(ArrayList(timetableEntities))
    // Stored rows are mapped using only validServices' ids, so rows for other services are not
    // returned.
    return Result2.Ok(
        fetchStoredTimetables(stop, originalValidServices, validServices).let { stored ->
          stored.toTimetable(validServices.map { it.serviceId })
        })
  }
}
