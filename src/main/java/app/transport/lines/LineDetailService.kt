/*
 * Two texts describing one service of a line and its timetable.
 */
package app.transport.lines

data class LineDetailService(
    val description: String,
    val timetableDescription: String
)
