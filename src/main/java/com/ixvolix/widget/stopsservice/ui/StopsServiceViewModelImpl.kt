/*
 * Builds the flat item list a stops widget renders by combining the widget's stored stops,
 * per-stop real-time results, slug colors and icon bitmaps, with each stop giving a header item
 * followed by its arrival rows. Real-time data is fetched through updateRealTime, which records
 * the refresh time, collects the stop's real-time flow into the shared realTimeStates map and
 * stops listening once arrivals appear. Each change in the built list asks the widget manager to
 * redraw. While any stop lacks a recorded update, that change also starts a parallel refresh of
 * every listed stop.
 */
package com.ixvolix.widget.stopsservice.ui

import actions.RealTimeUpdatable
import tracking.Tracker
import com.ixvolix.belvotra.R
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopCode
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.utils.IconWrapper
import com.ixvolix.core.utils.TextWrapper
import app.dispatchers.FrontCoroutinesParams
import events.WidgetAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import coroutine.lifecycle.ScopedViewModel
import app.realtime.FullRealTimeParams
import app.realtime.FullRealTimeSet
import stopdata.WidgetStop
import app.stops2.StopsServiceViewModel
import app.stops2.TransportItem
import utils.buildRealTimeItems
import utils.formatTime
import widget.WidgetUpdateManager
import widgetdata.WidgetDataLastUpdateParams
import widgets.SuspendUseCase
import widgets.UseCase

internal class StopsServiceViewModelImpl(
    private val coroutinesParams: FrontCoroutinesParams,
    private val analytics: Tracker,
    private val appScope: CoroutineScope,
    private val widgetId: Int,
    private val widgetSize: Int,
    getWidgetDataUseCase: UseCase<Int, Flow<List<WidgetStop>>>,
    getAllSlugsWithIconsAndColorsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>>,
    private val getFullRealTimeForStopUseCase: UseCase<FullRealTimeParams, Flow<FullRealTimeSet>>,
    private val updateWidgetDataLastUpdateUseCase: SuspendUseCase<WidgetDataLastUpdateParams, Unit>,
    getStopIconsBitmapsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<IconWrapper, IconWrapper>>>>,
    widgetUpdateManager: WidgetUpdateManager,
) : ScopedViewModel(coroutinesParams, null, null), RealTimeUpdatable, StopsServiceViewModel {

    /**
     * Job of the latest refresh started by onUpdateRealTime; it is cancelled when the next refresh
     * starts.
     */
    private var realTimeJob: Job? = null
    /**
     * Job of the background refresh of all stops started from widgetUi; both refresh entry points
     * cancel it before starting again.
     */
    private var widgetJob: Job? = null

    /**
     * Despite its name, holds the widget's stored stops and starts empty. updateRealTime reads its
     * current value, so a lookup made before the stops load finds nothing and returns early.
     */
    private val slugsWithIconsAndColors = getWidgetDataUseCase(widgetId)
        .stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    private val slugColors = getAllSlugsWithIconsAndColorsUseCase(Unit)
    private val stopIconsBitmaps = getStopIconsBitmapsUseCase(Unit)
        .flowOn(coroutinesParams.dispatchers.io)

    /**
     * Latest real-time set per stop. Writers replace the whole map with an updated copy instead of
     * changing it in place, so the StateFlow sees a new value.
     */
    private val realTimeStates: MutableStateFlow<Map<StopId, FullRealTimeSet>> =
        MutableStateFlow(mapOf())

    override fun loadStops(stopId: String, onCompleted: () -> Unit) = onUpdateRealTime(stopId, onCompleted)

    override fun onUpdateRealTime(stopId: String, onDone: () -> Unit) {
        // A new refresh supersedes both the earlier manual refresh and any background refresh of
        // all stops.
        realTimeJob?.cancel()
        widgetJob?.cancel()
        analytics.onEvent(WidgetAnalytics.StopsService.UpdateRealTime)
        realTimeJob = coroutineScope.launch(coroutinesParams.dispatchers.io) {
            updateRealTime(stopId, this, onDone)
        }
    }

    private suspend fun updateRealTime(stopId: String, scope: CoroutineScope, onDone: () -> Unit = {}) {
        updateWidgetDataLastUpdateUseCase(
            WidgetDataLastUpdateParams(widgetId, StopId(stopId))
        )
        // The refresh time is stored first, so an id that is not among the loaded stops still
        // updates the timestamp.
        val stop = slugsWithIconsAndColors.value.find { it.basicInfo.id == stopId } ?: return
        val id = StopId(stop.basicInfo.id)
        getFullRealTimeForStopUseCase(
            FullRealTimeParams(id, stop.basicInfo.name, StopCode(stop.basicInfo.code), stop.basicInfo.slug)
        ).distinctUntilChanged().collectLatest {
            // onDone runs on every distinct emission, not only the first one.
            onDone()
            realTimeStates.value = realTimeStates.value.toMutableMap().apply {
                put(id, it)
            }
            // Stop listening once arrivals are available
            if (it.arrivals.isNotEmpty()) {
                // Cancels the scope the caller passed in. From onUpdateRealTime that is the
                // launched job, and from the background refresh it is only this stop's async
                // block.
                scope.cancel()
            }
        }
    }

    /**
     * combine emits only after every source has produced a value, and the filter holds back empty
     * stop lists, so widgetUi keeps its initial empty list until stops exist.
     */
    private val widgetUi = combine(
        slugsWithIconsAndColors.filter { it.isNotEmpty() },
        realTimeStates,
        slugColors.filterNotNull(),
        stopIconsBitmaps,
    ) { stops, realTimesList, colors, iconsBitmaps ->
        stops.flatMap { stop ->
            val title = if (stop.customName.isNotEmpty()) {
                // A non-empty custom name takes over the title, and the stop's own name then moves
                // into the subtitle together with its code.
                TextWrapper.Literal(stop.customName)
            } else {
                TextWrapper.Literal(stop.basicInfo.name)
            }
            val subtitle = if (stop.customName.isNotEmpty()) {
                TextWrapper.Resource(
                    R.string.commons_favorite_stop_subtitle,
                    stop.basicInfo.code,
                    stop.basicInfo.name,
                )
            } else {
                TextWrapper.Literal(stop.basicInfo.code)
            }
            val icons = iconsBitmaps[Slug(stop.basicInfo.slug)]
            val color = colors[Slug(stop.basicInfo.slug)]?.second ?: ThemedColor.defaultColor()
            // A lastUpdate of 0 or less gives an empty label and marks the header as not real-time
            // updated. For example, lastUpdate = 0 yields Literal("") and false.
            val lastUpdated = if (stop.lastUpdate > 0L && stop.basicInfo.code.isEmpty()) {
                TextWrapper.Resource(R.string.widget_realtime_last_updated, formatTime("HH:mm", stop.lastUpdate))
            } else if (stop.lastUpdate > 0L) {
                TextWrapper.Resource(
                    R.string.widget_realtime_last_updated_with_dot,
                    formatTime("HH:mm", stop.lastUpdate),
                )
            } else {
                TextWrapper.Literal("")
            }
            val header = listOf(
                TransportItem.StopItem(
                    stop.basicInfo.id.hashCode().toLong(),
                    stop.basicInfo.id,
                    title,
                    subtitle,
                    icons,
                    color,
                    lastUpdated,
                    stop.lastUpdate > 0L,
                )
            )
            // The three arrival sources are merged only if at least one of them is non-empty, and
            // the later source wins on a duplicate key. With no stored set, or only empty lists,
            // rows are built with null instead.
            val rows = realTimesList[StopId(stop.basicInfo.id)]
                ?.takeIf {
                    it.arrivals.isNotEmpty() || it.scheduledArrivals.isNotEmpty() || it.extraArrivals.isNotEmpty()
                }
                ?.let { buildRealTimeItems(stop, (it.arrivals + it.scheduledArrivals + it.extraArrivals).toMap()) }
                ?: buildRealTimeItems(stop, null)
            header + rows
        }
    }
        .distinctUntilChanged()
        .onEach {
            // Redraws the widget for every distinct list.
            widgetUpdateManager.update(widgetId, widgetSize)
            // Refresh the real time of stops that were never updated
            val needsRTUpdate = it.filterIsInstance<TransportItem.StopItem>().any { !it.isRealtimeUpdated }
            // One stop lacking an update is enough to refresh every stop. Each stop runs in its
            // own async block, so one stop reaching arrivals does not stop the others.
            if (needsRTUpdate) {
                widgetJob?.cancel()
                widgetJob = appScope.launch {
                    it.filterIsInstance<TransportItem.StopItem>().map {
                        async {
                            updateRealTime(it.stopId, this)
                        }
                    }.joinAll()
                }
            }
        }
        .flowOn(coroutinesParams.dispatchers.io)
        .stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Counts all items, both headers and arrival rows, not only stops; getStopCount therefore
     * returns that item total.
     */
    private val widgetDataAmount = widgetUi.mapLatest { it.size }.stateIn(coroutineScope, SharingStarted.Eagerly, 0)
    override fun getStopCount(): Int = widgetDataAmount.value
    override fun getStopItem(index: Int): TransportItem? {
        // An index outside the current list returns null instead of throwing.
        return widgetUi.value.getOrNull(index)
    }
}
