/*
 * Turns a line or stop selection into a flow of display-ready alert models. It picks the
 * data-source query that matches the selection, then maps every list that query emits.
 */
package app.alerts2

import app.alerts.AlertEntity
import usecase.UseCase
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetAlertsUseCase(
    private val alertsDataSource: AlertsDataSource,
) : UseCase<AlertDetailItem, Flow<List<AlertModel>>> {
    override fun invoke(params: AlertDetailItem): Flow<List<AlertModel>> {
        // This when has no else branch, so a new AlertDetailItem subtype stops it compiling until
        // that subtype gets its own branch.
        val alerts = when (params) {
            is AlertDetailItem.Line -> {
                alertsDataSource.getAlertsByLineId(params.id)
            }

            is AlertDetailItem.Stop -> {
                alertsDataSource.getAlertsByStopId(params.id)
            }
        }
        // Each emitted entity list is converted one element at a time, keeping its order; an empty
        // list comes out as an empty list.
        return alerts.map { entities -> entities.map { toAlertModel(it) } }
    }

    private fun toAlertModel(entity: AlertEntity): AlertModel = AlertModel(
        id = entity.alertId,
        title = entity.title,
        startDate = entity.startDate,
        endDate = entity.endDate,
        description = entity.description,
        seen = entity.seen,
        type = entity.type,
        url = entity.url,
    )
}
