/*
 * Contract for replacing the stored widget ids and reporting a widget count.
 */
package widget

interface WidgetSource {

    fun updateWidgetIds(widgetIds: List<Int>)

    fun getWidgetCount(): Int
}
