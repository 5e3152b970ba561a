/*
 * Describes one transit line for display: its identifiers, colours as Int values, every stop keyed
 * by StopId, its trips with their shapes and stops, and service texts. Through Favoritable,
 * isFavorite carries the line's favorite flag.
 */
package app.transport.lines

import favorites.Favoritable
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.transport.domain.models.Stop

data class LineDetail(
    val lineId: LineId,
    val name: String,
    val shortName: String,
    val slug: Slug,
    val transportType: TransportLineType,
    val lineColor: Int,
    val lineTextColor: Int,
    val allStops: Map<StopId, Stop>,
    val moreDataUrl: String,
    val icon: LineIcon,
    val trips: List<LineDetailTrip>,
    val services: List<LineDetailService>,
    override val isFavorite: Boolean
) : Favoritable
