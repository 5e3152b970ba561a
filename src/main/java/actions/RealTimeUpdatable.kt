package actions

/** Something whose real times for a stop can be fetched again on demand; onDone runs once they have come. */
interface RealTimeUpdatable {
    fun onUpdateRealTime(stopId: String, onDone: () -> Unit)
}
