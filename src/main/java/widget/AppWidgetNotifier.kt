/*
 * Passes widget data-change notices to the platform AppWidgetManager, which tells the given
 * collection view of that widget to reload its data.
 */
package widget

import android.appwidget.AppWidgetManager

class AppWidgetNotifier(
    private val appWidgetManager: AppWidgetManager
): WidgetNotifier {
    override fun notifyDataChanged(widgetId: Int, viewId: Int) {
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, viewId)
    }
}
