/*
 * One trip of a line: headsign, shape id, ordered stops and map points.
 */
package app.transport.lines

import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.transport.domain.models.Stop

data class LineDetailTrip(
    val tripHeadsign: String,
    val shapeId: ShapeId,
    val stops: List<Stop>,
    val defaultRouteMapPoints: List<MapLatLng>
)
