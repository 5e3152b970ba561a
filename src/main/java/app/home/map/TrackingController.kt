/*
 * Starts and stops location tracking and emits tracking events, which may be null.
 */
package app.home.map

import kotlinx.coroutines.flow.Flow

interface TrackingController {
    fun observeTrackingEvents(): Flow<Unit?>
    fun startTracking()
    fun stopTracking()
    fun resetView()
}
