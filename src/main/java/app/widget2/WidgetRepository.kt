/*
 * Stores widget data keyed by appWidgetId: observeWidget streams matching rows, the delete methods
 * remove them, and saveWidgetData records a stop and update time.
 */
package app.widget2

import kotlinx.coroutines.flow.Flow
import app.repository.Repository

interface WidgetRepository : Repository<WidgetDataEntity> {
    fun observeWidget(appWidgetId: Int): Flow<List<WidgetDataEntity>>
    suspend fun deleteWidget(appWidgetId: Int)
    suspend fun deleteWidgets(appWidgetIds: List<Int>)
    suspend fun saveWidgetData(
        appWidgetId: Int,
        stopId: String,
        lastUpdate: Long,
    )
}
