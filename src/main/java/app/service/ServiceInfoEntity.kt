/*
 * Plain value holder pairing a service's two ids with its description and timetable.
 */
package app.service

data class ServiceInfoEntity(
    val serviceId: String,
    val serverId: String,
    val description: String,
    val timetable: List<String>,
    val timetableDescription: String
)
