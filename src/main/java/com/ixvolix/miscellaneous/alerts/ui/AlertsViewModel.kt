/*
 * Holds the state for the alerts screens: a search query, the saved filter list from a use case,
 * and two filter copies. One copy is a draft edited on the filter screen and the other is selected
 * on apply. The draft joins the saved list to build the filter rows and a flag for checked
 * transports. It also joins the query and the service hierarchy to build the items for the line
 * and stop tabs. Each time the saved list emits, init resets both copies, and applyFilters copies
 * the draft into the selected copy and goes back.
 */
package com.ixvolix.miscellaneous.alerts.ui

import com.ixvolix.miscellaneous.alerts.domain.GetAlertFilterListUseCase
import com.ixvolix.miscellaneous.alerts.domain.GetLinesWithAlertUseCase
import com.ixvolix.miscellaneous.alerts.domain.GetStopsWithAlertUseCase
import com.ixvolix.miscellaneous.alerts.ui.alert.AlertTabType
import app.dispatchers.FrontCoroutinesParams
import app.alerts2.AlertFilterListModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import coroutine.lifecycle.ScopedViewModel
import navigation.events.NavigationEvents
import preferences.PreferencesDataSource
import alerts.ui.AlertGroup
import tracking.Tracker
import app.transport.model.TransportServiceHierarchy
import usecase.UseCase
import alerts.ui.alertTabItems
import com.ixvolix.miscellaneous.alerts.ui.alertfilter.filterRows

class AlertsViewModel(
    val navigator: NavigationEvents,
    val analytics: Tracker,
    private val appPrefs: PreferencesDataSource,
    coroutinesParams: FrontCoroutinesParams,
    getLinesWithAlertUseCase: GetLinesWithAlertUseCase,
    getStopsWithAlertUseCase: GetStopsWithAlertUseCase,
    getAlertsFilterListUseCase: GetAlertFilterListUseCase,
    getServicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy>>,
    baseUrl: String,
) : ScopedViewModel(coroutinesParams) {
    val searchQuery = MutableStateFlow("")

    val alertsFilterList: Flow<AlertFilterListModel> = getAlertsFilterListUseCase(Unit)

    /**
     * Both copies start with empty maps until alertsFilterList first emits in init.
     */
    val selectedFilters = MutableStateFlow(AlertFilterListModel(LinkedHashMap(), LinkedHashMap()))
    val draftFilters = MutableStateFlow(AlertFilterListModel(LinkedHashMap(), LinkedHashMap()))

    val lastQuery = MutableStateFlow("")

    /**
     * combine emits only after the saved list has emitted once, then again on each change to
     * either the list or the draft.
     */
    private val appliedFilters =
        combine(
            alertsFilterList,
            draftFilters,
        ) { filterList, filters -> filterList to filters }

    val filterUpdates =
        appliedFilters
            .map { (list, filters) -> filterRows(list, filters) }

    /**
     * Counts the transport types set to true in the draft: two checked of five gives 2, which
     * becomes "2" below and true in filterUpdatesFinal.
     */
    val lineFilterUpdates =
        appliedFilters.map { query ->
            query.second.transportTypes.count { it.value }
        }

    val stopFilterUpdates =
        lineFilterUpdates.map { it.toString() }

    val filterUpdatesFinal =
        stopFilterUpdates
            .map { it != "0" }

    val servicesHierarchy = getServicesHierarchyUseCase(Unit)

    /**
     * alertTabItems returns a flow, and flatMapLatest follows only the newest one, dropping the
     * old flow whenever the query, filters or hierarchy change.
     */
    private val linesList = combine(
        searchQuery,
        appliedFilters,
        servicesHierarchy.filterNotNull(),
    ) { query, filters, hierarchy ->
        getLinesWithAlertUseCase.alertTabItems(query, filters.second, hierarchy)
    }.flatMapLatest { it }

    private val stopsList = combine(
        searchQuery,
        appliedFilters,
        servicesHierarchy.filterNotNull(),
    ) { query, filters, hierarchy ->
        getStopsWithAlertUseCase.alertTabItems(query, filters.second, hierarchy, baseUrl)
    }.flatMapLatest { it }

    val tabs = listOf(
        AlertGroup(
            tabType = AlertTabType.Lines,
            items = linesList,
        ),
        AlertGroup(
            tabType = AlertTabType.StopsAndStations,
            items = stopsList,
        )
    )

    init {
        coroutineScope.launch {
            // Each emission replaces draft and selected with the same object, keeping the saved
            // transport types and clearing the alert types.
            alertsFilterList.collect { savedFilters ->
                val list = AlertFilterListModel(
                    transportTypes = savedFilters.transportTypes.toMutableMap(),
                    alertTypes = LinkedHashMap(),
                )
                draftFilters.value = list
                selectedFilters.value = list
            }
        }
    }

    fun applyFilters() {
        // toMutableMap copies the maps, so later draft edits leave the selected filters unchanged.
        selectedFilters.value =
            AlertFilterListModel(
                transportTypes = draftFilters.value.transportTypes.toMutableMap(),
                alertTypes = draftFilters.value.alertTypes.toMutableMap(),
            )

        navigator.navigateBack()
    }
}
