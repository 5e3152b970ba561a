/*
 * Forwards only the tripsHeadsign string of each timetable it receives and discards the rest of
 * the timetable.
 */
package com.ixvolix.transport.detail.ui

import app.transit.ItinerariesTimetable
import kotlinx.coroutines.flow.FlowCollector

internal class TripsHeadsignCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<ItinerariesTimetable> {
    override suspend fun emit(value: ItinerariesTimetable) {
        collector.emit(value.tripsHeadsign)
    }
}
