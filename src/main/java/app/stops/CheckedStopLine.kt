/*
 * Records one line that a user has checked at a stop. The secondary constructors map other
 * argument names onto the four fields and turn a null direction or line name into an empty
 * headsign. Their trailing Unit parameters keep their JVM signatures distinct from the primary
 * constructor and from each other.
 */
package app.stops

data class CheckedStopLine(
    val id: String,
    val stopId: String,
    val lineServerId: String,
    val tripHeadsign: String
) {
    /** As WidgetConfigurationViewModel restores a saved line. */
    constructor(id: String, stopId: String, name: String, directionId: String?, unit: Unit = Unit) :
        this(id = id, stopId = stopId, lineServerId = name, tripHeadsign = directionId.orEmpty())

    /** As WidgetConfigurationFragment adds a tapped line. */
    constructor(id: String, stopId: String, rawId: String, lineName: String?, unit: Unit = Unit, unit2: Unit = Unit) :
        this(id = id, stopId = stopId, lineServerId = rawId, tripHeadsign = lineName.orEmpty())
}
