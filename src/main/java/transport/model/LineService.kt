/*
 * Holds one service of a line: schedule infos, trip and stop ids, headsign, direction and shape.
 */
package transport.model

data class LineService(
    val id: Int,
    val lineId: String,
    val serviceInfo: List<ServiceInfo>,
    val tripIds: List<String>,
    val stopIds: List<String>,
    val tripHeadsign: String,
    val directionId: Int,
    val shapeId: String,
    )
