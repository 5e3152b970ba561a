/*
 * One service's timetable as strings, with a flag for whether it runs today.
 */
package app.transit

data class ServicesTimetable(
    val description: String,
    val serviceId: String,
    val timetable: List<String>,
    val todayService: Boolean
)
