/*
 * Holds a transit line's data: identifiers, names and slug, transport type, icons, colors stored
 * as Ints, description, stop ids and a data URL. shortName is exposed through LineInfo.
 */
package transport.model

import app.transport.model.LineInfo
import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.pridetix.IconShape

data class Line(
    val lineId: String,
    val serverLineId: String,
    val name: String,
    override val shortName: String,
    val slug: String,
    val transportType: TransportLineType,
    val transportIcon: String,
    val iconShape: IconShape,
    val lineIcon: String?,
    val lineColor: Int,
    val lineTextColor: Int,
    val description: String,

    val sortedStopIds: List<String>,

    val moreDataUrl: String,
) : LineInfo
