package widget

/**
 * Tells a widget that the data behind one of its collection views changed.
 */
interface WidgetNotifier {
    fun notifyDataChanged(widgetId: Int, viewId: Int)
}
