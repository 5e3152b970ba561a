package linedetail

import com.ixvolix.commons.pridetix.LineIcon

/**
 * Another line serving a stop of the line shown: its id (the line detail it opens), its short name and its icon.
 */
data class StopConnection(
    val stopId: String,
    val shortName: String,
    val icon: LineIcon,
)
