/*
 * Record that ties a line id and a service id to one date.
 */
package app.calendar

data class CalendarEntity(
  val id: Long,
  val lineId: String,
  val serviceId: String,
  val date: Long
)
