package com.ixvolix.transport.detail.domain

import com.ixvolix.core.result.GenericApiError
import com.ixvolix.core.result.UiApiError
import app.transit.CalendarParams
import app.transit.CalendarSource
import app.transit.Timetable
import app.transit.TimetableParams
import app.transit.TransitRepository
import errors.toUiApiError
import api.result.Result2
import usecase.SuspendUseCase

/**
 * Use case for retrieving the timetable for a given stop and request parameters.
 *
 * Fetches the calendars of the stop's lines from [CalendarSource], then the stop times from
 * [TransitRepository]. Errors are mapped to [UiApiError] via [toUiApiError].
 *
 * @param timesRepository Source of the stop times.
 * @param calendarRepository Source of the calendars.
 */
class GetTimetableForStopUseCase(
    private val timesRepository: TransitRepository,
    private val calendarRepository: CalendarSource,
) : SuspendUseCase<TimetableParams, Result2<List<Timetable>, UiApiError>> {
    override suspend operator fun invoke(
        params: TimetableParams,
    ): Result2<List<Timetable>, UiApiError> {
        // The calendars of the stop's lines, in the stop's service.
        val calendarResult = calendarRepository.fetchCalendars(
            params = CalendarParams(
                lineIds = params.lines,
                slug = params.stopName,
            )
        )
        // A calendar failure returns early, so stop times are never fetched without a calendar.
        val calendar = when (calendarResult) {
            is Result2.Err -> return Result2.Err(calendarResult.error.toUiApiError())
            is Result2.Ok -> calendarResult.value
        }

        val result: Result2<List<Timetable>, GenericApiError> = timesRepository
            .fetchTimesForStop(params, calendar)

        // Both failure paths map to UiApiError, so callers see one error type.
        return when (result) {
            is Result2.Ok ->
                Result2.Ok(
                    result.value.map {
                        // Only routeId, stopId and the itineraries are passed on.
                        Timetable(
                            routeId = it.routeId,
                            stopId = it.stopId,
                            itinerariesTimetable = it.itinerariesTimetable,
                        )
                    },
                )
            is Result2.Err -> Result2.Err(result.error.toUiApiError())
        }
    }
}
