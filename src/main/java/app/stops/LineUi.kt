package app.stops

import com.ixvolix.commons.pridetix.LineIcon

/**
 * Row state for one line; tripHeadsign may be null, unlike in CheckedStopLine.
 */
data class LineUi(
    val id: String,
    val serverId: String,
    val icon: LineIcon,
    val tripHeadsign: String?,
    val isChecked: Boolean
)
