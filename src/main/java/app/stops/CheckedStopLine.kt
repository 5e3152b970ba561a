package app.stops

/**
 * One checked line at a stop; tripHeadsign is required here, unlike in LineUi.
 */
data class CheckedStopLine(
    val id: String,
    val stopId: String,
    val lineServerId: String,
    val tripHeadsign: String
)
