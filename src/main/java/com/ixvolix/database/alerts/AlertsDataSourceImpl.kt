/*
 * Adapts the alert DAO to AlertsDataSource by mapping each DAO Flow: counts become true when above
 * zero, and entity lists become domain Alerts through toAlerts. Dismissal unwraps AlertId values
 * into raw ids for a single bulk removal.
 */
package com.ixvolix.database.alerts

import alerts.Alert
import alerts.AlertsDataSource
import com.ixvolix.miscellaneous.alerts.domain.AlertId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapping.toAlerts

class AlertsDataSourceImpl(private val alertDao: AlertDao) : AlertsDataSource {

    override fun getLineHasAnyAlert(lineId: String): Flow<Boolean> {
        return alertDao.countAlerts(lineId)
            .map { it > 0 }
    }

    /**
     * Emits true for any positive count from countAlertsByType, so a count of zero yields false.
     */
    override fun getLineHasNewAlerts(lineId: String): Flow<Boolean> {
        return alertDao.countAlertsByType(lineId)
            .map { it > 0 }
    }

    override fun getAlertsByLineId(lineId: String): Flow<List<Alert>> {
        return alertDao.observeAlerts(lineId = lineId)
            .map { entityList -> entityList.toAlerts() }
    }

    override fun getAlertsByStopId(stopId: String): Flow<List<Alert>> {
        return alertDao.observeAlertsByGroup(stopId)
            .map { entityList -> entityList.toAlerts() }
    }

    /**
     * An empty list is still passed to removeByIds, with no ids.
     */
    override suspend fun dismissAlerts(alertIds: List<AlertId>) {
        alertIds
            .map(AlertId::id)
            .also { alertDao.removeByIds(it) }
    }

}
