/*
 * Declares an alert source: line and stop queries return flows of alert entities or boolean flags,
 * and observeAlerts suspends on a list of alert ids.
 */
package app.alerts2

import app.alerts.AlertEntity
import com.ixvolix.miscellaneous.alerts.domain.AlertId
import kotlinx.coroutines.flow.Flow

interface AlertsDataSource {
    suspend fun observeAlerts(alertIds: List<AlertId>)
    fun getLineHasNewAlerts(lineId: String): Flow<Boolean>
    fun getLineHasAnyAlert(lineId: String): Flow<Boolean>
    fun getAlertsByLineId(lineId: String): Flow<List<AlertEntity>>
    fun getAlertsByStopId(stopId: String): Flow<List<AlertEntity>>
}
