/*
 * Extension functions turn a line's state into the arrival text, icon, colors and title shown for
 * it at a stop. Each branches on the display: a FullLine supplies its own values, while a LineInfo
 * falls back to theme attributes or its label.
 */
package app.stop

import com.ixvolix.belvotra.R
import com.ixvolix.commons.transport.realTimesText
import com.ixvolix.commons.pridetix.IconShape
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.utils.ColorWrapper
import com.ixvolix.core.utils.TextWrapper
import stopline.LineState
import stopline.LineState.ErrorFetchingData
import stopline.LineState.FullLine
import stopline.LineState.LineDisplay
import stopline.LineState.LineInfo
import stopline.LineState.NoCirculationLine
import stopline.LineState.RealtimeAndLine
import stopline.LineState.RealtimeOnly
import stopline.LineState.Scheduled
import stopline.LineState.TimedLineState

fun LineDisplay.getStopId() = when (this) {
    is FullLine -> value.tripHeadsign
    is LineInfo -> ""
}

/**
 * Only realtime states carry a first arrival, which is passed as a Long to realTimesText; for
 * example, 5 becomes realTimesText(5, true). With no arrival, ErrorFetchingData shows the
 * no-circulation message and any other state an empty literal.
 */
fun LineState.formatDistance(): TextWrapper = when (this) {
    is RealtimeAndLine -> firstArrival
    is RealtimeOnly -> firstArrival
    is Scheduled -> null
    is ErrorFetchingData -> null
    is NoCirculationLine -> null
}?.toLong()?.let { realTimesText(it, true) } ?: when (this) {
    is ErrorFetchingData -> TextWrapper.Resource(R.string.commons_marker_detail_no_circulation)
    else -> TextWrapper.Literal("")
}

/**
 * A full line uses its own icon when it has one. Otherwise, as for LineInfo, a circle is built
 * from theme colors around the line code, which is empty when the state is not a TimedLineState.
 */
fun LineState.lineIcon(): LineIcon = when (val display = display) {
    is FullLine -> display.value.icon ?: LineIcon.Compound(
        textColor = ColorWrapper.Attribute(R.attr.onBackgroundMidContrast),
        text = (this as? TimedLineState)?.lineCode ?: "",
        routeColor = ColorWrapper.Attribute(R.attr.alternativeIconColor),
        shape = IconShape.Circle,
    )
    is LineInfo -> LineIcon.Compound(
        textColor = ColorWrapper.Attribute(R.attr.onBackgroundMidContrast),
        text = (this as? TimedLineState)?.lineCode ?: "",
        routeColor = ColorWrapper.Attribute(R.attr.alternativeIconColor),
        shape = IconShape.Circle,
    )
}

fun LineDisplay.lineColor(): ColorWrapper = when (this) {
    is FullLine -> ColorWrapper.Color(value.lineColor)
    is LineInfo -> ColorWrapper.Attribute(R.attr.alternativeIconColor)
}

fun LineDisplay.textColor(): ColorWrapper = when (this) {
    is FullLine -> ColorWrapper.Color(value.lineTextColor)
    is LineInfo -> ColorWrapper.Attribute(R.attr.onBackgroundMidContrast)
}

fun LineDisplay.getTitle(): String = when (this) {
    is FullLine -> value.shortName
    is LineInfo -> label
}
