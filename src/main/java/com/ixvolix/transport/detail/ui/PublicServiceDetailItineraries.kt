package com.ixvolix.transport.detail.ui

import com.ixvolix.commons.transport.LineId
import app.transit.Timetable

/**
 * Get the itineraries for the first timetable with this line id and set the first one to selected.
 */
internal suspend fun selectItineraries(lineId: LineId, timetables: List<Timetable>, viewModel: PublicServiceDetailViewModelImpl) =
    timetables.firstOrNull { it.routeId == lineId.value }?.itinerariesTimetable
        .also { viewModel.selectedItinerary.value = it?.firstOrNull() }
