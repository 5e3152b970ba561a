package app.theme2

/**
 * Represents the duration for motion animations used in the app.
 *
 * This class is responsible for providing standard motion animation durations.
 */

data class MotionDuration(
    val durationShort1: Long = 100,
    val durationShort2: Long = 200,
    val durationMedium1: Long = 300,
    val durationMedium2: Long = 400,
    val durationLong1: Long = 500,
    val durationLong2: Long = 600,
)
