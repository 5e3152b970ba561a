package counters

/**
 * Incremental counter.
 */
data class DeltaCounter(
    var count: Int = 0
)
