package common

import java.util.Calendar

/**
 * True when both instants (epoch millis) fall on the same calendar day.
 */
fun Long.isInCurrentServiceDate(other: Long): Boolean {
    val first = Calendar.getInstance().apply { timeInMillis = this@isInCurrentServiceDate }
    val second = Calendar.getInstance().apply { timeInMillis = other }
    return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
        first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
}

/**
 * A timetable time "HH:mm" or "HH:mm:ss" as epoch millis of today; hours past 23 roll over to the
 * next day. Null when the text is not such a time.
 */
fun String.parseHourDateInMillis(): Long? {
    val parts = trim().split(":")
    if (parts.size !in 2..3) return null
    val hours = parts[0].toIntOrNull() ?: return null
    val minutes = parts[1].toIntOrNull() ?: return null
    val seconds = if (parts.size == 3) parts[2].toIntOrNull() ?: return null else 0
    return Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.SECOND, hours * 3600 + minutes * 60 + seconds)
    }.timeInMillis
}

/**
 * Latitude and longitude given as text, or null when either is missing or not a number.
 */
fun coordinatesOf(latitude: String?, longitude: String?): Pair<Double, Double>? {
    val lat = latitude?.toDoubleOrNull() ?: return null
    val lon = longitude?.toDoubleOrNull() ?: return null
    return lat to lon
}
