package na

/** Timings of the taxi flow's states. */
object StateTimings {
    /** A new flow opened by the home button with no ride started closes after this many milliseconds. */
    const val expirationTime: Long = 30 * 60 * 1000L
}
