package nh

import app.stops.CheckedStopLine

/** Whether the line (by its key) is chosen at that stop. */
fun containsStopLine(lineId: String, stopId: String, selected: List<CheckedStopLine>): Boolean =
    selected.any { it.id == lineId && it.stopId == stopId }
