/*
 * Row model for a transport line: server and local ids, name variants, slug, TransportLineType,
 * icons and icon shape, colors as ints, description, a list of stop ids and a URL; only lineIcon
 * is nullable.
 */
package app.lines

import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.pridetix.IconShape

data class LineEntity(
    val lineId: String,
    val serverLineId: String,
    val name: String,
    val cleanName: String,
    val shortName: String,
    val slug: String,
    val transportType: TransportLineType,
    val transportIcon: String,
    val iconShape: IconShape,
    val lineIcon: String?,
    val lineColor: Int,
    val lineTextColor: Int,
    val description: String,
    val sortedStops: List<String>,
    val moreDataUrl: String,
)
