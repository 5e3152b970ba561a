/*
 * Adapts a widget repository to the WidgetDataSource interface by converting between stored
 * WidgetDataEntity rows and WidgetStop values, keyed by app widget id. Reads return a flow that
 * remaps every emission, and updates replace all of a widget's rows.
 */
package com.ixvolix.database.widgetdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import app.widget2.WidgetDataEntity
import app.widget2.WidgetRepository
import widgetsource.WidgetDataSource
import widgetsource.WidgetStop

class WidgetDataSourceImpl(
    private val widgetDataDao: WidgetRepository,
): WidgetDataSource {

    override suspend fun deleteWidgetData(appWidgetIds: List<Int>) {
        widgetDataDao.deleteWidgets(appWidgetIds)
    }

    override fun getWidgetData(appWidgetId: Int): Flow<List<WidgetStop>?> {
        // A null from the repository stays null, which is distinct from an empty list;
        // transformLatest drops an unfinished mapping when a newer emission arrives.
        return widgetDataDao.observeWidget(appWidgetId).transformLatest { entities ->
            emit(entities?.map { WidgetStop(it.stopId, it.linesWithDirections, it.lastUpdate) })
        }
    }

    override suspend fun updateWidgetData(
        appWidgetId: Int,
        list: List<WidgetStop>
    ) {
        // Deleting first means stops absent from list are removed, not kept, so an empty list
        // leaves the widget with no rows.
        widgetDataDao.deleteWidget(appWidgetId)
        widgetDataDao.saveAll(list.map {
            WidgetDataEntity(
                appWidgetId,
                it.stopId,
                it.linesWithDirections,
                it.lastUpdate
            )
        })
    }
    override suspend fun insertWidgetData(appWidgetId: Int, stopId: String, lastUpdate: Long) {
        widgetDataDao.saveWidgetData(appWidgetId, stopId, lastUpdate)
    }
}
