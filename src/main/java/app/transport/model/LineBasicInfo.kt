/*
 * Holds a line's id, name, icon and slug, and meets LineInfo through shortName.
 */
package app.transport.model

import com.ixvolix.commons.pridetix.LineIcon

data class LineBasicInfo(
    val id: String,
    val name: String,
    val icon: LineIcon,
    override val shortName: String,
    val slug: String
) : LineInfo
