/*
 * Plain pair of title and body text for a line schedule.
 */
package linedetail

data class LineDetailSchedule(
    val title: String,
    val body: String
)
