package lineicons

import app.lines.LineEntity
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.utils.ColorWrapper

/**
 * The icon of a stored line: its short name on its shape, in the line's colours.
 */
object LineIconMapper {
    fun iconFor(line: LineEntity): LineIcon = LineIcon.Compound(
        textColor = ColorWrapper.Color(line.lineTextColor),
        text = line.shortName,
        routeColor = ColorWrapper.Color(line.lineColor),
        shape = line.iconShape,
    )
}
