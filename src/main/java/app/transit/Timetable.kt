/*
 * Itinerary timetables for one route at one stop.
 */
package app.transit

data class Timetable(
    val itinerariesTimetable: List<ItinerariesTimetable>,
    val routeId: String,
    val stopId: String
)
