/*
 * Turns the alerts for one detail item into UI models and marks them seen when the user leaves.
 * The use case's alert flow is collected eagerly into a state flow that starts empty, and that
 * flow is mapped into AlertUi lists for display. On construction a screen analytics event is built
 * from the item id. updateSeenAlerts reads the current alert snapshot, saves those ids as seen on
 * the app scope, then navigates back.
 */
package com.ixvolix.miscellaneous.alerts.ui.alertdetail

import app.dispatchers.FrontCoroutinesParams
import com.ixvolix.commons.transport.Slug
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import com.ixvolix.miscellaneous.alerts.domain.AlertId
import usecase.UseCase
import usecase.UseCase2
import analytics.events.ScreenEvent
import app.alerts2.AlertModel
import alerts.ui.AlertUi
import alerts.ui.toTitle
import alerts.ui.toIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import intents.IntentEmitter
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents
import tracking.Tracker
import java.util.Date

class AlertDetailViewModel(
    val navigator: NavigationEvents,
    private val analytics: Tracker,
    coroutinesParams: FrontCoroutinesParams,
    getAlertsUseCase: UseCase<AlertDetailItem, Flow<List<AlertModel>>>,
    alertItem: AlertDetailItem,
    private val updateSeenAlertsUseCase: UseCase2<List<AlertId>, Unit>,
    private val appScope: CoroutineScope,
    val intentEmitter: IntentEmitter
) : ScopedViewModel(coroutinesParams) {


    /**
     * Eager sharing keeps alerts.value current even with no collector, which updateSeenAlerts
     * relies on.
     */
    private val alerts = getAlertsUseCase(alertItem)
        .stateIn(
            coroutineScope,
            SharingStarted.Eagerly,
            emptyList()
        )

    val mappedState: Flow<List<AlertUi>> = alerts.map {
        it.map { model ->
            AlertUi(
                model.id,
                model.title,
                Date(model.startDate),
                model.endDate?.let {
                    Date(it)
                },
                model.description,
                model.seen,
                model.type.toTitle(),
                model.type.toIcon(),
                model.url
            )
        }
    }

    init {
        // The alert id is a compound "<type>_<line>" value.
        val split = alertItem.id.split("_")
        val type = split.getOrNull(0)
        val line = split.getOrNull(1)
        val analyticsEvent = if(!type.isNullOrBlank() && !line.isNullOrBlank())
            type to Slug(line)
        else
            null

        analyticsEvent?.let { (type, line) ->
            analytics.onScreen(
                if (alertItem is AlertDetailItem.Line)
                    ScreenEvent.AlertLineDetail(
                        slug = line.value,
                        id = type
                    )
                else
                    ScreenEvent.AlertStopDetail(
                        slug = line.value,
                        id = type
                    )
            )
        }
    }

    fun updateSeenAlerts() {
        // This runs on appScope, not the view model's own scope, and navigation does not wait for
        // it to finish.
        appScope.launch {
            updateSeenAlertsUseCase(
                alerts.value.map { AlertId(it.id) }
            )
        }
        navigator.navigateBack()
    }

}
