package app.alerts

import app.alerts2.AlertsDataSource
import com.ixvolix.database.alerts.AlertDao
import com.ixvolix.miscellaneous.alerts.domain.AlertId
import kotlinx.coroutines.flow.map

/**
 * Alert data source backed by the [AlertDao].
 */
class AlertsDataSourceImpl(
    private val alertDao: AlertDao
) : AlertsDataSource {

    /**
     * Deletes the stored alerts with these ids, passing each id's value to the DAO.
     */
    override suspend fun observeAlerts(alertIds: List<AlertId>) {
        alertDao.deleteAlerts(alertIds.map { it.value })
    }

    /**
     * Each query returns the DAO's flow with its values passed through unchanged.
     */
    override fun getLineHasNewAlerts(
        lineId: String
    ) = alertDao.getLineHasNewAlerts(lineId).map { it }

    override fun getLineHasAnyAlert(
        lineId: String
    ) = alertDao.getLineHasAnyAlert(lineId).map { it }

    override fun getAlertsByLineId(
        lineId: String
    ) = alertDao.getAlertsByLineId(lineId).map { alerts -> alerts }

    override fun getAlertsByStopId(
        stopId: String
    ) = alertDao.getAlertsByStopId(stopId).map { alerts -> alerts }
}
