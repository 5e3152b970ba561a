package widgetsource

import com.ixvolix.commons.transport.StopId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The widget's stored data (Room's widget_data, WidgetDataSourceImpl): for each widget, its stops with the chosen lines
 * (line id and headsign, "id_headsign") and the time of the stop's last real-time update.
 * The other members are the names the widget's use cases call it by.
 */
interface WidgetDataSource {
    suspend fun deleteWidgetData(appWidgetIds: List<Int>)
    fun getWidgetData(appWidgetId: Int): Flow<List<WidgetStop>?>
    suspend fun updateWidgetData(appWidgetId: Int, list: List<WidgetStop>)
    suspend fun insertWidgetData(appWidgetId: Int, stopId: String, lastUpdate: Long)

    fun observeLineFilters(widgetId: Int): Flow<List<WidgetStop>> = getWidgetData(widgetId).map { it.orEmpty() }
    suspend fun updateLastUpdate(appWidgetId: Int, slug: StopId, time: Long) = insertWidgetData(appWidgetId, slug.id, time)
    suspend fun deleteWidgets(widgetIds: List<Int>) = deleteWidgetData(widgetIds)
    suspend fun saveWidgetData(widgetId: Int, widgetData: List<WidgetStop>) = updateWidgetData(widgetId, widgetData)
}

/** One stop of a widget: the chosen lines ("id_headsign") and its last update (0: never). */
data class WidgetStop(val stopId: String, val linesWithDirections: List<String>, val lastUpdate: Long) {
    val id: String get() = stopId
    val lineKeys: List<String> get() = linesWithDirections
}
