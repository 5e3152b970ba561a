package app.alerts2

import kotlinx.coroutines.flow.Flow

/**
 * Every query returns a Flow, so collectors may receive more than one emission.
 */
interface AlertsDataSource {
    fun observeAlerts(alerts: List<ServiceAlertEntity>): Flow<List<ServiceAlertEntity>>
    fun getLineHasNewAlerts(lineId: String): Flow<Boolean>
    fun getLineHasAnyAlert(lineId: String): Flow<Boolean>
    fun getAlertsByLineId(lineId: String): Flow<List<ServiceAlertEntity>>
    fun getAlertsByStopId(stopId: String): Flow<List<ServiceAlertEntity>>
}
