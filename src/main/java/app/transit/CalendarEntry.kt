package app.transit

/**
 * Value type: equality and hashing cover lineId, serviceId and date together.
 */
data class CalendarEntry(
    val lineId: String,
    val serviceId: String,
    val date: Long
) {
    // Ids are printed in their wrapped LineId/ServiceId form
    override fun toString(): String =
        "Calendar(lineId=LineId(value=$lineId), serviceId=ServiceId(value=$serviceId), date=$date)"
}
