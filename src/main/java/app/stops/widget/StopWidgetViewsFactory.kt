/*
 * Supplies rows for the stop widget's collection view. It reports zero items, one view type and
 * stable ids.
 */
package app.stops.widget

import android.content.Context
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.ixvolix.belvotra.R

class StopWidgetViewsFactory(
    val context: Context
) : RemoteViewsService.RemoteViewsFactory {
    override fun onCreate() {

    }

    override fun onDataSetChanged() {

    }

    override fun onDestroy() {

    }

    override fun getCount(): Int {
        return 0
    }

    override fun getViewAt(position: Int): RemoteViews {
        // Each call inflates a new RemoteViews from the widget_stop layout in this app's package.
        return RemoteViews(context.packageName, R.layout.widget_stop)
    }

    /**
     * Returning null makes the framework show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(position: Int): Long {
        return 0L
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
