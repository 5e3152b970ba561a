package utils

import app.calendar.CalendarEntity
import app.transit.CalendarEntry
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date in the given pattern as epoch millis, or null when it doesn't parse.
 */
fun String.parseDate(pattern: String): Long? = try {
    SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(this)?.time
} catch (e: ParseException) {
    null
}

/**
 * Stored calendar rows as calendar entries.
 */
fun List<CalendarEntity>.toDbEntries(): List<CalendarEntry> = map {
    CalendarEntry(lineId = it.lineId, serviceId = it.serviceId, date = it.date)
}
