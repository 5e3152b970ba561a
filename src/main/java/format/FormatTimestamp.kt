package format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats an epoch time in milliseconds with the given SimpleDateFormat pattern, in the device's
 * time zone.
 */
fun formatTimestamp(pattern: String, time: Long): String =
    SimpleDateFormat(pattern, Locale.US).format(Date(time))
