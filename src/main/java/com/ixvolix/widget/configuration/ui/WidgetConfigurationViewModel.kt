/*
 * Builds the widget configuration screen's list of favourite stops and their lines, and saves the
 * lines the user checks for one widget. The public stop list combines five inputs: favourite
 * stops, ids of expanded stops, checked lines, the icon and colour map, and a set of service
 * slugs. Any change to one of them rebuilds the whole list. When created, the view model loads the
 * widget's stored selection once into the checked lines and reports which tracking screen is
 * shown. Saving groups the checked lines by stop, persists them, logs an event and then refreshes
 * the widget.
 */
package com.ixvolix.widget.configuration.ui

import app.dispatchers.FrontCoroutinesParams
import app.stops.CheckedStopLine
import app.stops.LineUi
import app.stops.StopUi
import app.ui.common.WidgetAppUtils as AppUtils
import com.ixvolix.belvotra.R
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.core.utils.TextWrapper
import coroutine.lifecycle.ScopedViewModel
import data.LineSummary
import data.Stop
import events.WidgetConfigurationEvent
import events.WidgetConfigurationScreen
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import tracking.Tracker
import usecase.UseCase2 as SuspendUseCase
import usecase.UseCase
import widget.WidgetConfigurationManager

class WidgetConfigurationViewModel(
    coroutinesParams: FrontCoroutinesParams,
    private val analytics: Tracker,
    private val widgetConfigurationManager: WidgetConfigurationManager,
    getFavoriteStopsWithLinesUseCase: UseCase<Unit, Flow<List<Stop>>>,
    getAllSlugsWithIconsAndColorsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>>,
    getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
    private val saveWidgetDataUseCase: SuspendUseCase<LineSummary, Unit>,
    private val getWidgetDataUseCase: UseCase<Int, Flow<List<Stop>>>,
) : ScopedViewModel(coroutinesParams, null, null) {

    private val favoriteStopsWithLines = getFavoriteStopsWithLinesUseCase.execute(Unit)
    /**
     * Ids of stops whose line lists are expanded. The combine reads them as expandedStops, and
     * only toggleStopSelection changes them.
     */
    private val selectedStops = MutableStateFlow(emptyList<String>())
    /**
     * Checked lines, each tagged with its stopId so the save can group them by stop. It is seeded
     * from stored data in init, can be changed from outside, and is read as a snapshot when
     * saving.
     */
    val selectedStopsWithLines = MutableStateFlow(emptyList<CheckedStopLine>())
    private val slugsWithIconsAndColors = getAllSlugsWithIconsAndColorsUseCase.execute(Unit)
    /**
     * A stop without an alias shows its code as subtitle only when its slug is among the slugs
     * returned for this fixed slug.
     */
    private val allServiceSlugs = getAllServiceSlugsForSlugUseCase.execute(Slug("cat-bus"))

    /**
     * Starts true and is set to false on each emission of stopsWithLinesFlow, so it stays true
     * until the first list is built.
     */
    private val isLoading = MutableStateFlow(true)
    val isLoadingFlow: StateFlow<Boolean> = isLoading.asStateFlow()

    /**
     * combine emits nothing until each of the five sources has emitted at least once. Null icon
     * maps are skipped first, so a null map cannot hold back or break the list.
     */
    val stopsWithLinesFlow =
        combine(
            favoriteStopsWithLines,
            selectedStops,
            selectedStopsWithLines,
            slugsWithIconsAndColors.filterNotNull(),
            allServiceSlugs
        ) { stops, expandedStops, selectedStopsWithLines, slugsIconsAndColors, serviceSlugs ->
            val preRenderData = arrayListOf<StopUi>()
            stops.forEach { stop ->
                val stopId = stop.info.id

                // An alias takes over the title. For example, alias "Home" gives title "Home" and
                // a subtitle built from the string resource with the stop's code and name.
                val stopName = if (stop.alias.isNotEmpty()) {
                    TextWrapper.Literal(stop.alias)
                } else {
                    TextWrapper.Literal(stop.info.name)
                }

                val stopSubtitle = if (stop.alias.isNotEmpty()) {
                    TextWrapper.Resource(
                        R.string.commons_favorite_stop_subtitle,
                        stop.info.code, stop.info.name,
                    )
                } else {
                    // Without an alias, the subtitle is the stop code when the slug is a service
                    // slug, and an empty literal otherwise.
                    if (serviceSlugs.contains(Slug(stop.info.slug))) {
                        TextWrapper.Literal(stop.info.code)
                    } else {
                        TextWrapper.Literal("")
                    }
                }

                // A slug missing from the map falls back to an empty icon and a white colour. The
                // map is looked up separately for each of the two values.
                val stopIcon = slugsIconsAndColors[Slug(stop.info.slug)]?.first
                    ?: ThemedIcon.createEmpty()

                val stopIconColor = slugsIconsAndColors[Slug(stop.info.slug)]?.second
                    ?: ThemedColor.createWhite()

                val isExpanded = expandedStops.contains(stop.info.id)

                val linesUi = arrayListOf<LineUi>()
                // Each line maps to its directions, and each direction becomes its own row, keyed
                // by a managementId built from the line id and the direction id.
                stop.lines.forEach { lineInfoAndDirections ->
                    linesUi.addAll(
                        lineInfoAndDirections.value.mapNotNull { direction ->
                            val managementId = SlugsAndIconsCache.buildManagementId(
                                slug = lineInfoAndDirections.key.id,
                                directionId = direction.first,
                            )
                            val iconsAndColors =
                                SlugsAndIconsCache.getIconsAndColorsForServiceSlug(
                                    Slug(lineInfoAndDirections.key.id)
                                )

                            // Directions whose line slug has no cache entry are dropped. init
                            // applies the same rule, so stored selections and visible rows are
                            // built the same way.
                            if (iconsAndColors != null) {
                                // The checked state is looked up by both managementId and stopId
                                // in the current selection. Checking a line therefore re-emits
                                // this flow with updated rows.
                                val isChecked = SelectionHelperUtils.isLineChecked(
                                    managementId = managementId,
                                    stopId = stopId,
                                    selectedStopsWithLines = selectedStopsWithLines,
                                )
                                LineUi(
                                    managementId = managementId,
                                    name = iconsAndColors.first,
                                    icon = lineInfoAndDirections.key.icon,
                                    directionId = direction.first,
                                    checked = isChecked,
                                )
                            } else {
                                null
                            }
                        }
                    )
                }

                preRenderData.add(
                    StopUi(
                        id = stopId,
                        name = stopName,
                        subtitle = stopSubtitle,
                        icon = stopIcon,
                        iconColor = stopIconColor,
                        isExpanded = isExpanded,
                        lineUiList = linesUi,
                    )
                )
            }
            // A stop whose lines were all dropped is hidden. An empty result shows the empty view
            // and hides the add button.
            preRenderData.filter { it.lineUiList.isNotEmpty() }
        }.onEach { isLoading.value = false }

    /**
     * Flips one stop's membership in the expanded set. Each assignment emits a new list, which
     * re-runs the combine.
     */
    fun toggleStopSelection(stopUi: StopUi) {
        if (selectedStops.value.contains(stopUi.id)) {
            selectedStops.value = selectedStops.value.filter { it != stopUi.id }
        } else {
            selectedStops.value += stopUi.id
        }
    }

    /**
     * Cold flow, so each collector runs its own copy of the combine pipeline.
     */
    val isEmptyViewVisible: Flow<Boolean> = stopsWithLinesFlow.mapLatest { stops -> stops.isEmpty() }

    /**
     * Eagerly starts collecting in coroutineScope right away, which also clears isLoading. The
     * value stays false until the first list arrives.
     */
    val isAddWidgetButtonVisible: StateFlow<Boolean> = stopsWithLinesFlow
        .mapLatest { stops -> stops.isNotEmpty() }
        .stateIn(coroutineScope, SharingStarted.Eagerly, false)

    /**
     * Enabled as soon as at least one line is checked, whether it was restored from storage or
     * checked by the user.
     */
    val isAddWidgetButtonEnabled: Flow<Boolean> =
        selectedStopsWithLines.mapLatest { stopsWithLines -> stopsWithLines.isNotEmpty() }

    init {
        // Maps the stored stops for this widget id into CheckedStopLine entries. It uses the same
        // managementId construction and cache filtering as the rows, so restored entries can match
        // them.
        coroutineScope.launch {
            getWidgetDataUseCase.execute(widgetConfigurationManager.getWidgetId()).collectLatest { result ->
                selectedStopsWithLines.value = result
                    .flatMap { stop ->
                        stop.lines.flatMap { lineInfoAndDirections ->
                            lineInfoAndDirections.value.mapNotNull { direction ->
                                val managementId = SlugsAndIconsCache.buildManagementId(
                                    slug = lineInfoAndDirections.key.id,
                                    directionId = direction.first,
                                )
                                val iconsAndColors =
                                    SlugsAndIconsCache.getIconsAndColorsForServiceSlug(
                                        Slug(lineInfoAndDirections.key.id)
                                    )
                                if (iconsAndColors != null) {
                                    CheckedStopLine(
                                        id = managementId,
                                        stopId = stop.info.id,
                                        name = iconsAndColors.first,
                                        directionId = direction.first,
                                    )
                                } else {
                                    null
                                }
                            }
                        }
                    }
                // first() suspends until the favourites flow emits. The tracking screen reflects
                // whether the user has any favourite stops at all, not just stops with visible
                // lines.
                if (favoriteStopsWithLines.first().isEmpty()) {
                    analytics.onScreen(WidgetConfigurationScreen.EmptyFavorites)
                } else {
                    analytics.onScreen(WidgetConfigurationScreen.WithFavorites)
                }
                // The stored selection is only read once, so collecting stops here
                cancel()
            }
        }
    }

    /**
     * Example: checked lines A and B on stop 1 and C on stop 2 are saved as {1: [A, B], 2: [C]}.
     * Stops with no checked line are left out of the map.
     */
    fun onSaveWidgetSelections() {
        coroutineScope.launch {
            val widgetId = widgetConfigurationManager.getWidgetId()
            val linesByStopId = selectedStopsWithLines.value
                .groupBy { line -> line.stopId }
                .mapValues { (_, stopLines) -> stopLines.map { it.id } }
            // The save is suspending. The tracking event and the widget refresh run only after it
            // returns, and neither runs if it throws.
            saveWidgetDataUseCase.execute(
                LineSummary(
                    id = widgetId,
                    lines = linesByStopId,
                )
            )
            analytics.onEvent(WidgetConfigurationEvent.SaveWidget)
            widgetConfigurationManager.updateWidget(AppUtils.singletonList2(R.id.stop_list))
        }
    }
}
