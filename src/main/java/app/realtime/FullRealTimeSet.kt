package app.realtime

/**
 * The collected real-time results.
 *
 * @property arrivals Stops with real-time arrivals.
 * @property timetables Stops with scheduled timetables.
 * @property notAvailable Stops in an unavailable state.
 */
data class FullRealTimeSet(
    val arrivals: List<Pair<Pair<String, String>, RealTimeStatus.Arrival>> = emptyList(),
    val timetables: List<Pair<Pair<String, String>, RealTimeStatus.Timetable>> = emptyList(),
    val notAvailable: List<Pair<Pair<String, String>, RealTimeStatus.Unavailable>> = emptyList(),
)
