package mappers

import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.utils.ColorWrapper
import transport.model.Line

/** A line's icon: its code (the stored line's name, V15) on its shape, in the line's colours (as lineicons.LineIconMapper draws stored lines). */
fun Line.lineIcon(): LineIcon = LineIcon.Compound(
    textColor = ColorWrapper.Color(lineTextColor),
    text = name,
    routeColor = ColorWrapper.Color(lineColor),
    shape = iconShape,
)
