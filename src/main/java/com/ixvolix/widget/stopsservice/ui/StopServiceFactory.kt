package com.ixvolix.widget.stopsservice.ui

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import app.dispatchers.DispatcherProvider
import app.realtime.FullRealTimeSet
import app.stops2.StopsServiceViewModel
import app.stops2.TransportItem
import app.widget.layouts.LayoutListViewsFactory
import com.ixvolix.belvotra.R
import com.ixvolix.commons.theming.ThemedColor
import kotlinx.coroutines.CoroutineDispatcher
import widget.WidgetNotifier

/** The layouts a stops widget's list is made of. */
interface StopsServiceViewsFactory {
    val layouts: List<Int>
}

/**
 * The stops widget's list rows (StopsService's RemoteViews factory): a stop row (icon, name, code, last update; a
 * tap fills in its stop id) followed by a row per chosen line with its next arrivals, from the widget's view model.
 */
class StopServiceFactory(
    context: Context,
    private val viewModel: StopsServiceViewModel,
) : LayoutListViewsFactory(context), StopsServiceViewsFactory {
    override val layouts: List<Int> = listOf(R.layout.widget_stop, R.layout.widget_line)
    val primaryColor: Int = Color.BLACK
    val secondaryColor: Int = Color.DKGRAY

    override fun onCreate() = Unit
    override fun onDataSetChanged() = Unit
    override fun onDestroy() = Unit
    override fun getCount(): Int = viewModel.getStopCount()

    override fun getViewAt(position: Int): RemoteViews? = when (val item = viewModel.getStopItem(position)) {
        is TransportItem.StopItem -> createLayout(R.layout.widget_stop) {
            WidgetStopBinder(item, this@StopServiceFactory, item.subtitle.resolve(context.resources))(this)
        }
        is TransportItem.LineItem -> createLayout(R.layout.widget_line) { WidgetLineBinder(item, this@StopServiceFactory)(this) }
        null -> null
    }

    override fun getLoadingView(): RemoteViews? = null
    override fun getItemId(position: Int): Long = viewModel.getStopItem(position)?.id ?: position.toLong()
}

// The names StopsServiceViewModelImpl reads here.
internal val FullRealTimeSet.scheduledArrivals get() = timetables
internal val FullRealTimeSet.extraArrivals get() = notAvailable
internal val DispatcherProvider.io: CoroutineDispatcher get() = cpu
internal fun WidgetNotifier.update(widgetId: Int, viewId: Int) = notifyDataChanged(widgetId, viewId)
internal fun ThemedColor.Companion.defaultColor() = createWhite()
