package app.transit

import com.ixvolix.commons.transport.LineId

/**
 * The lines whose service calendars are requested, and the service slug they belong to.
 */
data class CalendarParams(
    val lineIds: List<LineId>,
    val slug: String,
)
