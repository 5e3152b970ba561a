/*
 * Groups a list of service timetables under one trip headsign.
 */
package app.transit

data class ItinerariesTimetable(
    val servicesTimetableData: List<ServicesTimetable>,
    val tripsHeadsign: String
)
