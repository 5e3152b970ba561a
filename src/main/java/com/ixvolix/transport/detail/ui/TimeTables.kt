/*
 * Builds a timetable request for one stop and the given lines, then returns the use case's result
 * unchanged.
 */
package com.ixvolix.transport.detail.ui

import app.transit.StopDetailLineInfo
import app.transit.Timetable
import app.transit.TimetableRequest
import com.ixvolix.commons.transport.LineId
import com.ixvolix.core.result.UiApiError
import com.ixvolix.transport.domain.models.Stop
import result.Result
import usecase.UseCase

suspend fun timeTables(
    stop: Stop,
    lines: List<StopDetailLineInfo>,
    getTimeTablesUseCase: UseCase<TimetableRequest, Result<List<Timetable>, UiApiError>>
): Result<List<Timetable>, UiApiError> {
    // Line order is kept, and an empty list gives a request with no lines.
    val ids = lines.map { LineId(it.serverId) }

    // forceUpdate is always false.
    val request = TimetableRequest(
        stopServerId = stop.serverId,
        stopId = stop.id,
        stopName = stop.name,
        lines = ids,
        forceUpdate = false
    )
    return getTimeTablesUseCase(request)
}
