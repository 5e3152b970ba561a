/*
 * Suspending source of calendar entries, returning either a list or a GenericApiError.
 */
package app.transit

import api.result.Result2
import com.ixvolix.core.result.GenericApiError

interface CalendarSource {
    suspend fun fetchCalendars(params: CalendarParams): Result2<List<CalendarEntry>, GenericApiError>
}
