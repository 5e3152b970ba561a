/*
 * Immutable stop identifiers and name, with data-class value equality and copy.
 */
package app.transport.stops2

data class AlertedStopData(
    val stopId: String,
    val code: String,
    val name: String,
    val slug: String
)
