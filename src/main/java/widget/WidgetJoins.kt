package widget

import com.ixvolix.commons.widget.base.BaseWidgetConfigurationActivity

// Joins the widget (U17) to this revision: the names its pieces import here.

/** The widget data source, as DatabaseModule binds it. */
typealias WidgetDataSource = widgetsource.WidgetDataSource

/** What tells a widget's list that its rows changed (the view id is the list's). */
typealias WidgetUpdateManager = WidgetNotifier

/** The configuration screen's host, as its view model sees it: the widget being set up, and the end of the set-up. */
interface WidgetConfigurationManager {
    fun getWidgetId(): Int
    fun updateWidget(viewIds: List<Int>)
}

/** The configuration activity (a WidgetSource) as the view model's manager. */
class WidgetSourceManager(private val source: WidgetSource) : WidgetConfigurationManager {
    override fun getWidgetId(): Int = (source as BaseWidgetConfigurationActivity).appWidgetId
    override fun updateWidget(viewIds: List<Int>) = source.updateWidgetIds(viewIds)
}
