/*
 * Builds the alert list for one alert item and records which detail screen was opened. At
 * construction, the alerts use case runs once for the item, and its flow is held in a StateFlow.
 * During init, a screen event is sent to the tracker if the item id yields line and stop ids.
 */
package app.alerts.detail

import alerts.toLineAndStopIds
import com.ixvolix.miscellaneous.alerts.domain.AlertDetailItem
import com.ixvolix.miscellaneous.alerts.domain.AlertId
import com.ixvolix.miscellaneous.alerts.domain.UpdateSeenAlertsUseCase
import app.dispatchers.FrontCoroutinesParams
import analytics.events.ScreenEvent
import intents.IntentEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import navigation.events.NavigationEvents
import tracking.Tracker
import usecase.UseCase
import usecase.UseCase2
import coroutine.lifecycle.ScopedViewModel

class AlertDetailViewModel(
    private val navigator: NavigationEvents,
    private val analytics: Tracker,
    coroutinesParams: FrontCoroutinesParams,
    getAlertsUseCase: UseCase<AlertDetailItem, Flow<List<Any>>>, alertItem: AlertDetailItem,
    updateSeenAlertsUseCase: UpdateSeenAlertsUseCase,
    private val appScope: CoroutineScope,
    private val intentEmitter: IntentEmitter,
) : ScopedViewModel(coroutinesParams) {

    private val updateSeenAlerts = updateSeenAlertsUseCase as UseCase2<List<AlertId>, Unit>

    /**
     * Eagerly starts collecting as soon as the view model is built and keeps only the latest list;
     * readers see an empty list until the first emission.
     */
    private val state: StateFlow<List<Any>> =
        getAlertsUseCase.execute(alertItem).stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    private val alerts: Flow<List<Any>> = state.map { items -> items }

    init {
        // If the id can't be converted, no event is tracked; Line items give a line-detail event
        // and all other items give a stop-detail event.
        alertItem.id.toLineAndStopIds()?.let { (id, slug) ->
            analytics(
                if (alertItem is AlertDetailItem.Line) ScreenEvent.DisruptionsLineDetail(
                    slug.value, id,
                ) else ScreenEvent.DisruptionsStopDetail(slug.value, id)
            )
        }
    }

}
