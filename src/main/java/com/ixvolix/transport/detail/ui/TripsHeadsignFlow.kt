/*
 * Maps a flow of itinerary timetables to their trip headsigns, one string for each upstream
 * timetable, through TripsHeadsignCollector.
 */
package com.ixvolix.transport.detail.ui

import app.transit.ItinerariesTimetable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TripsHeadsignFlow(
    private val upstream: Flow<ItinerariesTimetable>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(TripsHeadsignCollector(collector))
    }
}
