/*
 * One stop row of a line: stop, color, connections and realtime data; isCurrentStop is its only
 * mutable field.
 */
package linedetail

import androidx.annotation.ColorInt
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.line.ui.StopPositionType

data class LineDetailStop(
    val stop: Stop,
    val positionType: StopPositionType,
    @ColorInt val color: Int,
    var isCurrentStop: Boolean,
    val isArrival: Boolean,
    val connections: List<StopConnection>,
    val stopRealtime: StopRealtime
)
