/*
 * A line serving a stop, with display data such as icon, colors, headsign and alert flag, exposed
 * through LineInfo.
 */
package app.transit

import app.transport.model.LineInfo
import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.pridetix.LineIcon

data class StopDetailLineInfo(
    val serverId: String,
    val id: String,
    val name: String,
    val icon: LineIcon,
    override val shortName: String,
    val transportLineType: TransportLineType,
    val lineColor: Int,
    val lineTextColor: Int,
    val tripHeadsign: String,
    val hasAlerts: Boolean,
    val slug: String,
) : LineInfo {

    /**
     * Returns shortName unchanged, the same value LineInfo's shortName gives.
     */
    fun displayName(): String = shortName
}
