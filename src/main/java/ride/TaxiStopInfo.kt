package ride

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** A time given by the taxi API, in epoch milliseconds. */
data class TaxiStopInfo(val time: Long) {

    /** Reads the taxi API's dates: ISO 8601 in UTC with milliseconds, e.g. 2024-05-01T10:15:00.000Z. */
    object TimeParser {
        private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

        /** Throws java.text.ParseException when the text is not such a date. */
        fun parse(text: String): Long {
            val format = SimpleDateFormat(PATTERN, Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.parse(text)!!.time
        }
    }
}
