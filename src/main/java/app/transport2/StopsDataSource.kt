/*
 * Supplies stop data as flows: domain stops for a list of ids, basic info filtered by an
 * AlertsQuery, and one stop untyped.
 */
package app.transport2

import app.transport.model.AlertsQuery
import app.transport.model.StopBasicInfo
import kotlinx.coroutines.flow.Flow
import com.ixvolix.commons.transport.StopId

interface StopsDataSource {
    fun getStops(ids: List<StopId>): Flow<List<com.ixvolix.transport.domain.models.Stop>>
    fun getStopsFiltered(params: AlertsQuery): Flow<List<StopBasicInfo>>
    fun getStop(stopId: StopId): Flow<*>
}
