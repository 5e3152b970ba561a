/*
 * Holds one line's id, names, icon, colors, shape and slug; only lineIcon is nullable.
 */
package app.lines

import com.ixvolix.commons.pridetix.IconShape

data class AlertedLineData(
    val lineId: String,
    val name: String,
    val lineIcon: String?,
    val shortName: String,
    val lineColor: Int,
    val lineTextColor: Int,
    val iconShape: IconShape,
    val slug: String,
)
