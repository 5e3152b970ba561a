/*
 * Fills one line row of the widget list with the line title, up to two arrival times and a
 * rendered line icon. Colors come from the factory. The first time uses the primary color only for
 * real-time arrivals.
 */
package com.ixvolix.widget.stopsservice.ui

import android.widget.RemoteViews
import app.stops2.TransportItem
import app.transport.lines.LineIconMapper
import com.ixvolix.belvotra.R
import com.ixvolix.commons.pridetix.LineIconSize
import com.ixvolix.commons.widget.bindVisibility
import graphics.renderToBitmap

class WidgetLineBinder(
    private val line: TransportItem.LineItem, private val factory: StopServiceFactory
) : (RemoteViews) -> Unit {
    override operator fun invoke(rv: RemoteViews) {
        val args = listOf(factory.context.resources)
        rv.setTextViewText(R.id.line_title, line.title.resolve(args[0]))
        rv.setTextColor(R.id.line_title, factory.primaryColor)
        // Only the first time is trimmed, so a value made only of spaces hides its view below.
        val time1 = line.firstRealtime.resolve(args[0]).trim()
        val time2 = line.secondRealtime.resolve(args[0])
        rv.setTextViewText(R.id.line_first_realtime, time1)
        rv.setTextViewText(R.id.line_second_realtime, time2)
        rv.setTextColor(
            R.id.line_first_realtime,
            if (line.isRealTimeArrival) factory.primaryColor else factory.secondaryColor
        )
        rv.setTextColor(R.id.line_second_realtime, factory.secondaryColor)
        // Visibility follows the resolved texts, so an empty time hides its view.
        rv.bindVisibility(R.id.line_first_realtime, LineFirstTextNotEmpty(time1))
        rv.bindVisibility(R.id.line_second_realtime, LineSecondTextNotEmpty(time2))
        // The arguments are the left, top, right and bottom drawables, and 0 means none, so the
        // clock icon appears on the right only for real-time arrivals.
        rv.setTextViewCompoundDrawables(
            R.id.line_first_realtime, 0, 0, if (line.isRealTimeArrival) R.drawable.ic_hour
            else 0, 0
        )
        // The medium-size icon is rendered to a bitmap before it is set on the image view.
        rv.setImageViewBitmap(
            R.id.line_icon, LineIconMapper.createLineIcon(
                line.icon, factory.context, LineIconSize.Medium
            ).renderToBitmap()
        )
    }
}
