/*
 * Wraps an upstream alerts flow so that each emitted list marks older alerts as seen.
 */
package com.ixvolix.miscellaneous.alerts.domain

import app.alerts2.AlertModel
import app.alerts2.GetAlertsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.time.Duration.Companion.days

class GetAlertsUseCaseMapFlow(
    private val upstream: Flow<List<AlertModel>>,
    private val alertsRepository: GetAlertsUseCase,
) : Flow<List<AlertModel>> by upstream.map(
    transform = { alertList ->
        alertList.map { alert ->
            val startDate = System.currentTimeMillis() - alert.startDate
            // The time elapsed since the alert's start is compared with 20 days in milliseconds.
            // An alert that started 21 days ago becomes seen, an alert already seen stays seen,
            // and a recent unseen alert stays unseen.
            val markAlertAsRead = startDate > 20.days.inWholeMilliseconds || alert.seen
            alert.copy(
                seen = markAlertAsRead,
            )
        }
    },
)
