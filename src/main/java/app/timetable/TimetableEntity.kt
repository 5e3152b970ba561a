/*
 * Timetable of one line at one stop for a service, with its times as strings.
 */
package app.timetable

data class TimetableEntity(
    val id: Long,
    val description: String,
    val serviceId: String,
    val lineId: String,
    val stopId: String,
    val timetable: List<String>,
    val tripHeadsign: String,
    val slug: String,
    val date: Long
)
