package app.home.map

/**
 * Pairs the start and stop tracking calls with a stream of tracking events.
 */
interface TrackingController {
    val observeTrackingEvents: zm.p<bm.j_2?>
    fun startTracking()
    fun stopTracking()
    fun resetView()
}
