/*
 * Passes the given alert ids to the data source's observeAlerts in a suspend call.
 */
package com.ixvolix.miscellaneous.alerts.domain

import app.alerts2.AlertsDataSource
import usecase.UseCase2

class UpdateSeenAlertsUseCase(
    private val alertsDataSource: AlertsDataSource,
) : UseCase2<List<AlertId>, Unit> {
    override suspend fun invoke(params: List<AlertId>) {
        alertsDataSource.observeAlerts(params)
    }
}
