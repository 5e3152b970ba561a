package com.ixvolix.transport.detail.domain

import com.ixvolix.core.result.GenericApiError
import com.ixvolix.core.result.UiApiError
import app.transit.CalendarQuery
import app.transit.CalendarSource
import app.transit.Timetable
import app.transit.TimetableRequest
import app.transit.TransitRepository
import errors.toUiError
import api.result.Result2
import usecase.UseCase

/**
 * Use case for retrieving the timetable for a given stop and request parameters.
 *
 * Fetches the calendars from [CalendarSource], then the stop times from [TransitRepository],
 * and drops the itinerary entries whose headsign matches the request. Errors are mapped
 * to [UiApiError] via [toUiError].
 *
 * @param timesRepository Source of the stop times.
 * @param calendarRepository Source of the calendars.
 */
class GetTimetableForStopUseCase(
    private val timesRepository: TransitRepository,
    private val calendarRepository: CalendarSource,
) : UseCase<TimetableRequest, Result2<List<Timetable>, UiApiError>> {
    override suspend operator fun invoke(
        params: TimetableRequest,
    ): Result2<List<Timetable>, UiApiError> {
        // The route id is sent as the calendar query's nodeId.
        val calendarResult = calendarRepository.fetchCalendars(
            params = CalendarQuery(
                nodeId = params.routeId,
                stopCode = params.stopCode,
            )
        )
        // A calendar failure returns early, so stop times are never fetched without a calendar.
        val calendar = when (calendarResult) {
            is Result2.Err -> return Result2.Err(calendarResult.error.toUiError())
            is Result2.Ok -> calendarResult.value
        }

        val result: Result2<List<Timetable>, GenericApiError> = timesRepository
            .fetchTimesForStop(params, calendar)

        // Both failure paths map to UiApiError, so callers see one error type.
        return when (result) {
            is Result2.Ok ->
                Result2.Ok(
                    result.value.map {
                        // Only routeId, stopId and the filtered itineraries are passed on.
                        Timetable(
                            routeId = it.routeId,
                            stopId = it.stopId,
                            itinerariesTimetable =
                                it.itinerariesTimetable.filter { entry ->
                                    entry.tripHeadsign != params.tripsHeadsign
                                },
                        )
                    },
                )
            is Result2.Err -> Result2.Err(result.error.toUiError())
        }
    }
}
