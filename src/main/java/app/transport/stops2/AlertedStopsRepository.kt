/*
 * Generic repository over stop-alert cross references, plus suspend calls for clearing alerts or
 * dismissing them by id.
 */
package app.transport.stops2

import app.crossref.StopAlertCrossRef
import app.repository.Repository

interface AlertedStopsRepository : Repository<StopAlertCrossRef> {
    suspend fun clearAlerts()
    suspend fun dismissAlerts(ids: List<String>)
}
