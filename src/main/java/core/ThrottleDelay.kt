package core

import app.ui.common.DevicePerformance

/**
 * The most markers the map draws at once on a device of this performance.
 */
val DevicePerformance.level: Int
    get() = when {
        isVeryLow -> 100
        isNotLow -> 1000
        else -> 300
    }

/**
 * Milliseconds between two marker updates: slower devices and more markers wait longer.
 */
fun throttleDelayFor(maxMarkers: Int, markerCount: Int): Long = when {
    markerCount <= 0 -> 0L
    markerCount >= maxMarkers -> 1000L
    else -> 1000L * markerCount / maxMarkers
}
