package com.ixvolix.transport.detail.ui

import app.transit.ItinerariesTimetable
import app.transit.Timetable

// Prefers the itinerary with the same headsign, otherwise falls back to the first one
fun timetableData(
    stopItineraries: ItinerariesTimetable,
    allItineraries: List<ItinerariesTimetable>?
): List<Timetable> {
    // When several itineraries share the headsign the first wins; null or empty input gives an
    // empty list.
    val direction = allItineraries?.firstOrNull {
        it.tripsHeadsign == stopItineraries.tripsHeadsign
    }?.servicesTimetable
        ?: allItineraries?.firstOrNull()?.servicesTimetable
        ?: emptyList()
    return direction
}
