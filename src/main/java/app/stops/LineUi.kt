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
) {
    /** As WidgetConfigurationViewModel builds a line's row: its key, the line's id, icon and the direction's headsign. */
    constructor(managementId: String, name: String, icon: LineIcon, directionId: String?, checked: Boolean, unit: Unit = Unit) :
        this(id = managementId, serverId = name, icon = icon, tripHeadsign = directionId, isChecked = checked)
}
