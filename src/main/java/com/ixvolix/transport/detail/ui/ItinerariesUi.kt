/*
 * Maps each itinerary timetable to a selector entry with its headsign, colored like the selected
 * line and flagged when it equals selectedItinerary.
 */
package com.ixvolix.transport.detail.ui

import linedetail.ServiceSelectorUi
import stop.lineColor
import stop.textColor
import stopline.LineState
import app.transit.ItinerariesTimetable

internal fun PublicServiceDetailViewModelImpl.itinerariesUi(stops: List<ItinerariesTimetable>, lines: List<LineState>, selectedItinerary: ItinerariesTimetable?): List<ServiceSelectorUi> {
    // mapNotNull drops an itinerary when no FullLine's lineId equals selectedLineId's id, and
    // lines that are not FullLine compare as an empty string, so no match yields an empty list.
    return stops.mapNotNull { stop ->
        // Every itinerary is shown with the colors of the currently selected line
        lines.firstOrNull { (((it.display as? LineState.FullLine)?.line?.lineId) ?: "") == selectedLineId.value?.id }
            ?.let {
                ServiceSelectorUi(
                    color = it.display.lineColor(),
                    textColor = it.display.textColor(),
                    headSign = stop.headsign,
                    isSelected = stop == selectedItinerary
                )
            }
    }
}
