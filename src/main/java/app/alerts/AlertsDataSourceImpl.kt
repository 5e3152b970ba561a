package app.alerts

import app.alerts2.AlertsDataSource
import com.ixvolix.database.alerts.AlertDao
import com.ixvolix.miscellaneous.alerts.domain.AlertId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Alert data source backed by the [AlertDao].
 */
class AlertsDataSourceImpl(
    private val alertDao: AlertDao
) : AlertsDataSource {

    /**
     * Marks the stored alerts with these ids as seen; the DAO's deleteAlerts takes the rows.
     */
    override suspend fun observeAlerts(alertIds: List<AlertId>) {
        val alerts = alertIds.flatMap { alertDao.observeById(it.value).first() }
        withContext(Dispatchers.IO) { alertDao.deleteAlerts(ArrayList(alerts)) }
    }

    /**
     * The has-alert queries emit whether the DAO's count is positive; the lists pass through unchanged.
     */
    override fun getLineHasNewAlerts(
        lineId: String
    ) = alertDao.countUnseenForLine(lineId).map { it > 0 }

    override fun getLineHasAnyAlert(
        lineId: String
    ) = alertDao.countForLine(lineId).map { it > 0 }

    override fun getAlertsByLineId(
        lineId: String
    ) = alertDao.alertsForLine(lineId).map { alerts -> alerts }

    override fun getAlertsByStopId(
        stopId: String
    ) = alertDao.alertsForStop(stopId).map { alerts -> alerts }
}
