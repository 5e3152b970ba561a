package com.ixvolix.miscellaneous.alerts.ui.alertdetail

import concurrency.CoroutinesParams
import com.ixvolix.commons.transport.Slug
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import com.ixvolix.miscellaneous.alerts.domain.AlertId
import usecases.UseCase
import usecases.SuspendUseCase
import analyticsevents.AnalyticsEvent
import alertmodels.AlertDetail
import alertui.AlertDetailUi
import alertui.toColor
import alertui.toIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import intents.IntentEmitter
import viewmodels.BaseViewModel
import navigation.Navigator
import tracking.Analytics
import java.util.Date

class AlertDetailViewModel(
    private val navigator: Navigator,
    private val analytics: Analytics,
    coroutinesParams: CoroutinesParams,
    getAlertsUseCase: UseCase<AlertDetailItem, Flow<List<AlertDetail>>>,
    alertItem: AlertDetailItem,
    private val updateSeenAlertsUseCase: SuspendUseCase<List<AlertId>, Unit>,
    private val appScope: CoroutineScope,
    private val intentEmitter: IntentEmitter
) : BaseViewModel(coroutinesParams) {


    /**
     * Collected eagerly with an empty initial list, so alerts.value holds the latest list for
     * updateSeenAlerts; before the first emission nothing gets marked seen.
     */
    private val alerts = getAlertsUseCase(alertItem)
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            emptyList()
        )

    val alertsUi: Flow<List<AlertDetailUi>> = alerts.map {
        it.map { model ->
            AlertDetailUi(
                model.id,
                model.title,
                Date(model.date),
                model.endDate?.let {
                    Date(it)
                },
                model.subtitle,
                model.isSeen,
                model.severity.toColor(),
                model.severity.toIcon(),
                model.description
            )
        }
    }

    init {
        // The alert id is a compound "<type>_<line>" value.
        val split = alertItem.id.value.split("_")
        // getOrNull keeps ids without "_" from throwing, e.g. "metro_L1" gives "metro" and "L1",
        // and parts after the second are ignored.
        val type = split.getOrNull(0)
        val line = split.getOrNull(1)
        // A missing or blank type or line logs no event.
        val analyticsEvent = if(!type.isNullOrBlank() && !line.isNullOrBlank())
            type to Slug(line)
        else
            null

        analyticsEvent?.let { (type, line) ->
            analytics.logEvent(
                if (alertItem is AlertDetailItem.Line)
                    AnalyticsEvent.LineAlertDetail(
                        line = line,
                        type = type
                    )
                else
                    AnalyticsEvent.OtherAlertDetail(
                        line = line,
                        type = type
                    )
            )
        }
    }

    fun updateSeenAlerts() {
        // Runs in appScope, not this view model's scope, and navigation back does not wait for it.
        appScope.launch {
            updateSeenAlertsUseCase(
                alerts.value.map { AlertId(it.id) }
            )
        }
        navigator.goBack()
    }

}
