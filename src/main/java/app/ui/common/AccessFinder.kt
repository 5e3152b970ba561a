package app.ui.common

import app.timetable.TimetableEntity

/**
 * Tells whether a timetable entry is already stored: a stored row with the same stop, line,
 * service and headsign counts as the same entry.
 */
object AccessFinder {
    fun includes(entry: TimetableEntity, existing: List<TimetableEntity>): Boolean =
        existing.any {
            it.stopId == entry.stopId &&
                it.lineId == entry.lineId &&
                it.serviceId == entry.serviceId &&
                it.tripHeadsign == entry.tripHeadsign
        }

    /** Whether a service of this type is a shared one (the My interests shared tab), not public transport. */
    fun isSharedType(type: com.ixvolix.commons.transport.ServiceOperatorType): Boolean = type.isAccessible()
}
