package app.transit

import com.ixvolix.commons.transport.LineId

/**
 * The stop whose timetables are requested: its server id, its id, the service slug it belongs to
 * (stored timetable ids carry it as a suffix), the lines serving it, and whether today is a day
 * with special dates (then only the narrowed set of services is looked up).
 */
data class TimetableParams(
    val serverId: String,
    val id: String,
    val stopName: String,
    val lines: List<LineId>,
    val isSpecialDatesDay: Boolean,
)
