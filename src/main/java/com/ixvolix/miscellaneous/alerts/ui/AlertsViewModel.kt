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
     * Committed filter selection. It starts empty and is replaced by the saved preferences once
     * they emit.
     */
    val selectedFilters = MutableStateFlow(AlertFilterListModel(LinkedHashMap(), LinkedHashMap()))
    /**
     * In-progress selection edited on the filter screen. appliedFilters reads this one, so the
     * lists recompute on every edit.
     */
    val draftFilters = MutableStateFlow(AlertFilterListModel(LinkedHashMap(), LinkedHashMap()))

    val lastQuery = MutableStateFlow("")

    private val appliedFilters =
        combine(
            alertsFilterList,
            draftFilters,
        ) { filterList, filters -> filterList to filters }

    val filterUpdates =
        appliedFilters
            .map { AlertsFilterState(it) }

    val lineFilterUpdates =
        appliedFilters.map { query ->
            query.lineFilterListTransform()
        }

    val stopFilterUpdates =
        lineFilterUpdates.map { it.linesWithAlertTransformWithResourceImage() }

    val filterUpdatesFinal =
        stopFilterUpdates
            .map { AlertsFilterState(it) }

    val servicesHierarchy = getServicesHierarchyUseCase(Unit)

    /**
     * combine waits until searchQuery, appliedFilters and the hierarchy have each emitted once.
     * flatMapLatest then cancels the previous use-case flow whenever any input changes, so an
     * older result cannot follow a newer query.
     */
    private val linesList = combine(
        searchQuery,
        appliedFilters,
        servicesHierarchy.filterNotNull(),
    ) { query, filters, hierarchy ->
        getLinesWithAlertUseCase(GetLinesWithAlertUseCase.Params(query, filters, hierarchy))
    }.flatMapLatest { it }

    private val stopsList = combine(
        searchQuery,
        appliedFilters,
        servicesHierarchy.filterNotNull(),
    ) { query, filters, hierarchy ->
        getStopsWithAlertUseCase(GetStopsWithAlertUseCase.Params(query, filters, hierarchy, baseUrl))
    }.flatMapLatest { it }

    val tabs = listOf(
        AlertGroup(
            tabType = AlertTabType.Lines,
            filteredList = linesList,
        ),
        AlertGroup(
            tabType = AlertTabType.StopsAndStations,
            filteredList = stopsList,
        )
    )

    init {
        coroutineScope.launch {
            // Each saved-filter emission overwrites both draft and committed filters, dropping
            // unapplied edits. Alert-type filters are always reset to empty.
            appPrefs.homeTransportFilters.collect { savedFilters ->
                val list = AlertFilterListModel(
                    transportFilters = savedFilters.toMutableMap(),
                    alertTypeFilters = LinkedHashMap(),
                )
                draftFilters.value = list
                selectedFilters.value = list
            }
        }
    }

    fun applyFilters() {
        // Fresh map copies keep later edits to the draft maps from reaching the committed
        // selection.
        selectedFilters.value =
            AlertFilterListModel(
                transportFilters = draftFilters.value.transportFilters.toMutableMap(),
                alertTypeFilters = draftFilters.value.alertTypeFilters.toMutableMap(),
            )

        navigator.navigateBack()
    }
}
