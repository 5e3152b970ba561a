/*
 * Fills the header row for one stop with the title, an optional subtitle, last-update text, an
 * icon, an icon background and a click fill-in intent. The subtitle and last-update views are
 * hidden when their text is empty. The icon and background are left unchanged when absent.
 */
package com.ixvolix.widget.stopsservice.ui

import android.content.Intent
import android.widget.RemoteViews
import app.stops2.TransportItem
import app.ui.common.isNightMode
import com.ixvolix.belvotra.R
import com.ixvolix.commons.widget.bindVisibility

class WidgetStopBinder(
    private val stop: TransportItem.StopItem,
    private val factory: StopServiceFactory,
    private val subtitle: String
) : (RemoteViews) -> Unit {

    override operator fun invoke(rv: RemoteViews) {
        val args = listOf(factory.context.resources)
        rv.setTextViewText(R.id.stop_title, stop.title.resolve(args[0]))
        rv.setTextColor(R.id.stop_title, factory.primaryColor)
        rv.setTextViewText(R.id.stop_subtitle, subtitle)
        rv.setTextColor(R.id.stop_subtitle, factory.secondaryColor)
        rv.bindVisibility(R.id.stop_subtitle, StopSubtitleNotEmpty(subtitle))
        // A fill-in intent only adds extras to the pending intent template of the collection view,
        // so tapping the row sends the stop id under the key stopId.
        val fillInIntent = Intent().apply {
            putExtra("stopId", stop.stopId)
        }
        rv.setOnClickFillInIntent(R.id.widget_stop_parent, fillInIntent)
        val lastUpdate = stop.lastUpdate.resolve(args[0])
        rv.setTextViewText(R.id.stop_last_update, lastUpdate)
        rv.setTextColor(R.id.stop_last_update, factory.secondaryColor)
        rv.bindVisibility(R.id.stop_last_update, StopLastUpdateNotEmpty(lastUpdate))
        // The icon pair holds the light variant first and the night variant second
        stop.icon?.let {
            // Night mode is read from the resources, so the chosen variant follows the current
            // configuration.
            rv.setImageViewBitmap(
                R.id.stop_icon, (if (args[0].isNightMode()) it.second else it.first).toBitmap(
                    args[0]
                )
            )
        }
        // When the color resolves to null the background is left as it is; otherwise the value is
        // converted to Int for setInt.
        stop.color.resolve(args[0])?.let {
            rv.setInt(R.id.stop_icon, "setBackgroundColor", it.toInt())
        }
    }
}
