/*
 * Describes one service id with its timetable entries and their description.
 */
package transport.model

data class ServiceInfo(
    val serviceId: String,
    val description: String,
    val timetable: List<String>,
    val timetableDescription: String,
)
