package linedetail

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.ixvolix.commons.transport.StopId
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.transport.line.ui.LineDetailMapStop
import app.transport.lines.LineDetailTrip

/**
 * Stops are keyed by stop ID plus the trip's headsign. shapes and serviceLocation
 * may be null.
 */
data class LineServicesUi(
    @ColorInt val lineColor: Int,
    @ColorInt val lineTextColor: Int,
    val trips: List<LineDetailTrip>,
    val selectedIndex: Int,
    val stops: Map<Pair<StopId, String>, LineDetailMapStop>,
    val shapes: Map<String, List<MapLatLng>>?,
    val serviceLocation: MapLatLng?,
    @DrawableRes val serviceIcon: Int
)
