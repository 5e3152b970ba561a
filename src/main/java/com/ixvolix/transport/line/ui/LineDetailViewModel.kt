/*
 * Builds the state of a transit line's detail screen and handles that screen's taps and dialog
 * results. The line detail flow feeds every other stream: the selected trip index
 * (`selectedService`) and the selected stop id (`selectedLineState`) are combined with shapes,
 * real-time data and per-stop connections to produce the map state (`lineServices`) and the stop
 * list (`stopsList`). Real-time data is fetched per stop and headsign through the nullable
 * full-real-time use case, and `flatMapLatest` drops the previous request whenever the line, trip
 * or stop changes. When a stop id is given, `init` picks the initial trip once the line first
 * loads. Location permission and location screen results come from the delegated
 * `LocationViewModel`.
 */
package com.ixvolix.transport.line.ui

import tracking.Tracker
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.ui.savedStateFlow
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.transport.line.domain.LineAlertsState
import contact.ContactUrls
import androidx.navigation.NavDirections as Directions
import app.dispatchers.FrontCoroutinesParams
import analytics.events.AnalyticsEvent as GoTrackEvents
import app.transport.model.TransportServiceHierarchy
import intents.IntentLauncher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.transport.lines.GetShapesParams
import app.transport.lines.LineDetail
import lines.parseLineId
import transport.model.LinesByStopParams
import linedetail.LineDetailStop as LineDetailStopItem
import linedetail.LineServicesUi
import linedetail.RealtimeUi
import linedetail.StopRealtime as StopRealtimeState
import app.location2.LocationViewModel
import maps.toMapLatLng
import navigation.events.NavigationEvents
import navigation.events.ScreenResultHandler
import app.realtime.FullRealTimeParams
import app.realtime.FullRealTimeSet
import api.result.Selection as Failure
import api.result.Result2 as Outcome
import app.analytics3.ScreenEvent as Screens
import linedetail.StopConnection
import usecase.SuspendUseCase
import usecase.UseCase
import coroutine.lifecycle.ScopedViewModel
import app.favorites.FavoriteUi
import app.location2.getLocationResultKeys
import app.map2.MapConfiguration
import app.realtime.RealTimeStatus
import com.ixvolix.belvotra.R
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.logic.TransportLineType
import com.ixvolix.commons.transport.StopCode
import com.ixvolix.commons.transport.formatArrival
import com.ixvolix.commons.transport.formatScheduledTime
import com.ixvolix.commons.transport.formatTimetable
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.user.favorites.FavoriteType
import app.favorites3.FavoriteQueryParams
import transport.model.LineWithServices
import transport.model.Line
import com.ixvolix.commons.utils.ColorWrapper
import usecase.UseCase2

/**
 * Screen results are delegated: only the login key is handled here, and every other key goes to
 * the location view model through `onScreenResult`.
 */
class LineDetailViewModel(
    state: SavedStateHandle,
    coroutinesParams: FrontCoroutinesParams,
    analytics: Tracker,
    lineId: String,
    stopId: String?,
    selectedLineId: String?,
    val navigator: NavigationEvents,
    currentLocationViewModel: LocationViewModel,
    getLineDetailUseCase: UseCase<LineId, Flow<LineDetail?>>,
    getAlertsStateUseCase: UseCase<LineId, Flow<LineAlertsState>>,
    getShapesByIdsUseCase: SuspendUseCase<GetShapesParams, Flow<Map<String, List<MapLatLng>>>>,
    private val loginUseCase: UseCase2<Unit, Outcome<Unit, Failure<AuthenticationErrors>>>,
    private val lineDetailToAlertsDirections: ((String, LineIcon) -> Directions)?,
    private val onStopSelected: ((StopId) -> Directions)?,
    private val intentEmitter: IntentLauncher,
    getContactUrlsUseCase: UseCase<Unit, StateFlow<ContactUrls>>,
    getFullRealTimeForStopUseCase: UseCase<FullRealTimeParams, Flow<FullRealTimeSet>>?,
    getServicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy?>>,
    private val sendCommentDirections: (SendCommentComingFromScreen) -> Directions,
    private val getLinesByStopUseCase: UseCase<LinesByStopParams, Flow<List<Pair<LineWithServices, Boolean>>>>,
    private val navToLineDetail: (String, String) -> Directions,
    getFavoriteUseCase: UseCase<FavoriteQueryParams, Flow<Favorite?>>,
) : ScopedViewModel(coroutinesParams),
    LocationViewModel by currentLocationViewModel,
    ScreenResultHandler {

    private val analytics = analytics

    /**
     * Compared with each trip's `tripHeadsign` in `computeInitialDestination`, so it is read as a
     * headsign even though it arrives as `selectedLineId`.
     */
    private var selectedHeadsign: String? = selectedLineId

    /**
     * Holds the selected stop's id, not a line; list taps, map taps and the initial trip lookup
     * all read and write it.
     */
    val selectedLineState = MutableStateFlow(stopId)

    val contactUrls = getContactUrlsUseCase(Unit)

    /**
     * GO_TO_LOG_IN must match the key checked in setResult.
     */
    override val resultKeys: List<String> = listOf("GO_TO_LOG_IN").plus(getLocationResultKeys()).toList()

    /**
     * Null until the use case emits, which is what `isLoading` reports and why most consumers
     * apply `filterNotNull`.
     */
    val lineDetail: StateFlow<LineDetail?> = getLineDetailUseCase(LineId(lineId))
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    val tabs: List<LineDetailTab> = listOf(LineDetailTab.Routes, LineDetailTab.Schedules)

    val isLoading = lineDetail.map { it == null }

    /**
     * Keyed by the shape id's string value, as `mapBounds` reads it; it stays null until the first
     * shape map arrives.
     */
    private val shapes = lineDetail.filterNotNull()
        .flatMapLatest { line -> getShapesByIdsUseCase(GetShapesParams(line.trips.map { it.shapeId }, line.slug)) }
        .flowOn(coroutinesParams.dispatchers.cpu)
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    // Index of the selected trip; starts unset when a stop is given so the initial destination can pick it.
    val selectedService = savedStateFlow(
        state,
        coroutineScope,
        "lineDetail_selectedService_key",
        if (stopId != null) null else 0
    )

    /**
     * Set only by the map-marker `onStopClicked`, so `selectedStopRealTimes` emits nothing until a
     * marker is tapped.
     */
    val selectedMapStop = MutableStateFlow<LineDetailMapStop?>(null)

    /**
     * Emits only after the line has loaded and a trip index is set; the trip at that index
     * supplies the headsign for the lookup, and an index outside the trip list falls back to an
     * empty headsign.
     */
    private val realTime = combine(
        lineDetail.filterNotNull(),
        selectedService.filterNotNull(),
        selectedLineState
    ) { line, serviceIndex, currentStopId ->
        getRealTimeFlow(
            getFullRealTimeForStopUseCase,
            line,
            currentStopId ?: "",
            line.trips.getOrNull(serviceIndex)?.tripHeadsign ?: ""
        )
    }.flatMapLatest { it }
        .flowOn(coroutinesParams.dispatchers.cpu)
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    private val lineDetailInfo = combine(lineDetail.filterNotNull(), selectedLineState) { line, currentStopId ->
        Pair(line, currentStopId)
    }

    /**
     * `combine` waits for every source to emit once; `realTime` and `shapes` start at null, so
     * they never hold this back, and missing data shows as a null location or shapes.
     */
    val lineServices = combine(
        lineDetailInfo,
        selectedService.filterNotNull(),
        shapes,
        realTime,
        getServicesHierarchyUseCase(Unit).filterNotNull()
    ) { (line, currentStopId), serviceIndex, lineShapes, realtimeUi, hierarchy ->
        val mapStops = line.trips.flatMap { trip ->
            trip.stops.map { stop ->
                Pair(StopId(stop.stopId), trip.tripHeadsign) to LineDetailMapStop(stop, trip.tripHeadsign, stop.stopId == currentStopId)
            }
        }.toMap()
        // The vehicle position comes from the arrival that matched the selected trip, so it is
        // null for timetable-only or unavailable data.
        val location = realtimeUi?.location?.toMapLatLng()
        // The vehicle's icon follows the line's transport type.
        val operatorType = when (line.transportType) {
            TransportLineType.Bus -> R.drawable.ic_transport_bus
            TransportLineType.Subway -> R.drawable.ic_transport_subway
            else -> R.drawable.ic_transport_train
        }
        LineServicesUi(
            line.lineColor,
            line.lineTextColor,
            line.trips,
            serviceIndex,
            mapStops,
            lineShapes,
            location,
            operatorType
        )
    }

    /**
     * Null when the selected index is outside the trip list, so `selectedTripStops` then yields an
     * empty list.
     */
    val selectedTrip = lineServices.map { services -> services.trips.getOrNull(services.selectedIndex) }

    val selectedTripStops = selectedTrip.map { trip -> trip?.stops.orEmpty() }

    /**
     * Unlike `realTime`, this takes the headsign from the tapped map stop, while the stop id still
     * comes from `selectedLineState`.
     */
    val selectedStopRealTimes = combine(
        lineDetail.filterNotNull(),
        selectedMapStop.filterNotNull(),
        selectedLineState
    ) { line, mapStop, currentStopId ->
        getRealTimeFlow(getFullRealTimeForStopUseCase, line, currentStopId ?: "", mapStop.tripHeadsign)
    }.flatMapLatest { it }
        .flowOn(coroutinesParams.dispatchers.cpu)
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Starts as an empty map, so stops show no connections until every stop's flow has produced a
     * list.
     */
    private val stopsWithConnections = lineDetail.filterNotNull()
        .flatMapLatest { line ->
            combine(getFlowsWithStopConnections(line)) { connections -> connections.toMap() }
        }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyMap())

    /**
     * Rebuilt on any change to the services, real time, selection or connections;
     * `distinctUntilChanged` drops rebuilds whose items compare equal.
     */
    val stopsList: Flow<List<LineDetailStopItem>> = combine(
        lineServices,
        realTime,
        selectedLineState,
        stopsWithConnections
    ) { services, realtimeUi, currentStopId, connections ->
        services.trips.getOrNull(services.selectedIndex)?.stops?.let { stops ->
            stops.mapIndexed { index, stop ->
                // Realtime texts are only shown on the selected stop.
                val (title, subtitle) = if (
                    selectedLineState.value != null && selectedLineState.value == stop.stopId &&
                    realtimeUi != null && realtimeUi.stopId == stop.stopId
                ) {
                    Pair<TextWrapper?, TextWrapper?>(realtimeUi.firstTime, realtimeUi.secondTime)
                } else {
                    Pair<TextWrapper?, TextWrapper?>(null, null)
                }
                val isSelected = currentStopId != null && stop.stopId == currentStopId
                // The first branch is checked first, so a trip with one stop gives index 0 equal
                // to size−1, and that stop is marked First, not Last.
                val positionType = when (index) {
                    0 -> StopPositionType.First
                    stops.size - 1 -> StopPositionType.Last
                    else -> StopPositionType.Other
                }
                // Only empty literal texts count as missing: NoService yields an empty literal
                // plus a resource text, so it becomes Realtime with a blank first line, not
                // NoRealtime.
                val realtimeState = when {
                    index == stops.lastIndex && isEmptyLiteral(title) && isEmptyLiteral(subtitle) ->
                        StopRealtimeState.EndOfLine
                    isEmptyLiteral(title) && isEmptyLiteral(subtitle) -> StopRealtimeState.NoRealtime
                    else -> StopRealtimeState.Realtime(title, subtitle)
                }
                LineDetailStopItem(
                    stop,
                    positionType,
                    services.lineColor,
                    isSelected,
                    realtimeUi != null && realtimeUi.isRealTime,
                    connections[StopId(stop.stopId)] ?: emptyList(),
                    realtimeState
                )
            }
        } ?: emptyList()
    }.distinctUntilChanged()

    /**
     * Starts as NoAlerts, so no alert notice shows before the use case emits.
     */
    val alertsState = getAlertsStateUseCase(LineId(lineId))
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), LineAlertsState.NoAlerts)

    /**
     * A referenced icon with empty fields stands in until the line loads.
     */
    val lineIcon: StateFlow<LineIcon> = lineDetail.filterNotNull()
        .map { it.icon }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), LineIcon.Referenced("", ""))

    val lineNames: StateFlow<Pair<String, String>> = lineDetail.filterNotNull()
        .map { Pair(it.name, it.shortName) }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), Pair("", ""))

    /**
     * Reports false while the line is still loading.
     */
    val favorite = lineDetail.mapLatest { it?.isFavorite == true }

    /**
     * Concatenates the points of every trip's shape; a trip whose shape is missing, or shapes not
     * loaded yet, adds no points.
     */
    val mapBounds = combine(lineDetail.filterNotNull(), shapes) { line, lineShapes ->
        line.trips.flatMap { trip -> lineShapes?.get(trip.shapeId.value).orEmpty() }
    }

    /**
     * A null permission state counts as not granted.
     */
    val mapConfiguration = observeGranted().mapLatest { isGranted ->
        MapConfiguration(locationEnabled = isGranted == true)
    }

    init {
        // Without a stop id, `selectedService` already starts at 0, so only the stop case needs
        // the line loaded first.
        if (stopId != null) {
            computeInitialDestination()
        }
        // The screen event is sent only when the line id parses into a name and slug.
        parseLineId(lineId)?.let { (name, slug) ->
            analytics.onScreen(Screens.LineDetail(slug.value, name))
        }
    }

    /**
     * Waits for the first loaded line, then sets the trip index once; later selections come from
     * `onServiceClicked`.
     */
    private fun computeInitialDestination() {
        coroutineScope.launch {
            // A given headsign wins over the stop: with trips headed "North", "South" and headsign
            // "South", index 1 is chosen, and an unmatched headsign falls back to 0.
            if (selectedHeadsign != null) {
                lineDetail.filterNotNull().first().trips.indexOfFirst {
                    it.tripHeadsign == selectedHeadsign
                }.run { selectedService.value = if (this >= 0) this else 0 }
                return@launch
            }
            val line = lineDetail.filterNotNull().first()
            // Picks the first trip that passes through the selected stop; if none does,
            // `indexOfFirst` gives −1, which is coerced to 0.
            val index = line.trips.indexOfFirst { trip ->
                trip.stops.any { it.stopId == selectedLineState.value }
            }
            selectedService.value = index.coerceAtLeast(0)
        }
    }

    /**
     * Lists the other lines serving the stop; the current line is removed by comparing line ids.
     */
    private fun stopConnections(stopId: String, lineId: String): Flow<List<StopConnection>> =
        getLinesByStopUseCase(LinesByStopParams(StopId(stopId), ""))
            .map { lines -> lines.map { it.first.line }.filter { it.lineId != lineId }.map { it.toConnection() } }

    /**
     * One flow per stop in the line's `allStops`, each tagged with its stop id so the results can
     * be merged into a map.
     */
    private fun getFlowsWithStopConnections(line: LineDetail): List<Flow<Pair<StopId, List<StopConnection>>>> =
        line.allStops.keys.map { stopId ->
            stopConnections(stopId.id, line.lineId.value).map { stopId to it }
        }

    /**
     * Resolves the stop's name and code from the line's own trips; if that stop is not on the trip
     * with that headsign, or no real-time use case was injected, it emits a single null.
     */
    private fun getRealTimeFlow(
        getFullRealTimeForStopUseCase: UseCase<FullRealTimeParams, Flow<FullRealTimeSet>>?,
        line: LineDetail,
        currentStopSlug: String,
        tripId: String
    ): Flow<RealtimeUi?> {
        val map = line.trips.flatMap { trip ->
            trip.stops.map { Pair(StopId(it.stopId), trip.tripHeadsign) to LineDetailMapStop(it, trip.tripHeadsign, false) }
        }.toMap()
        // The lookup needs both the stop id and the headsign, so the same stop on the opposite
        // trip does not match.
        val lineDetailMapStop = map[Pair(StopId(currentStopSlug), tripId)]
        return lineDetailMapStop?.stop?.let { stop ->
            getFullRealTimeForStopUseCase?.invoke(FullRealTimeParams(StopId(currentStopSlug), stop.name, StopCode(stop.code), line.slug.value))
                ?.let { realTime -> getRealTimeFlow(realTime, line, tripId, currentStopSlug) }
        } ?: flowOf(null)
    }

    // Null and empty literal texts count as no text.
    private fun isEmptyLiteral(text: TextWrapper?): Boolean =
        text == null || (text as? TextWrapper.Literal)?.text?.isEmpty() == true

    override fun onCleared() {
        super.onCleared()
        dismiss()
    }

    override fun setResult(key: String, result: ScreenResult) {
        if (key == "GO_TO_LOG_IN") {
            // Any other result type for this key fails the cast with a ClassCastException.
            result as DialogResult.Binary
            if (result.isPositive) {
                // Login runs in the background; the analytics event is sent right away on a
                // positive answer, whatever the login's result.
                coroutineScope.launch {
                    loginUseCase(Unit)
                }
                analytics.onEvent(GoTrackEvents.GeneralAddFavoriteRegisterClick)
            }
        } else {
            onScreenResult(key, result)
        }
    }

    // What the line's screen and its sheet read and call besides the members above.

    /** The map's state: the trips, the selected one, its stops and shapes, and the vehicle's position. */
    val uiState: Flow<LineServicesUi> get() = lineServices

    /** The line's trips as the direction switch shows them, the selected one marked. */
    val stops = ServicesFlow(lineServices, this)

    /** The selected trip's headsign. */
    val selectedStopName = ServiceNamesFlow(stops)

    /** The line's services by day (title and timetable), for the schedules tab. */
    val schedules = SchedulesFlow(lineDetail)

    /** The line as saved among the favourites (with the id a removal needs), or null. */
    private val savedFavorite = getFavoriteUseCase(FavoriteQueryParams(lineId, FavoriteType.Line))
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Null until the line loads; an existing saved favourite is used as is, otherwise one is built
     * from the line's id, icon, names and slug.
     */
    val bottomSheetState = combine(lineDetail, savedFavorite) { line, saved ->
        line?.let {
            FavoriteUi(
                isFavorite = saved != null,
                favorite = saved ?: Favorite.Line(it.lineId.value, it.icon, it.shortName, it.name, it.slug.value)
            )
        }
    }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /** A stop's marker on the map: it becomes the selected stop and its real times are asked. */
    fun onStopClicked(mapStop: LineDetailMapStop) {
        // Setting both values lets the list selection and `selectedStopRealTimes` follow the
        // tapped marker.
        selectedMapStop.value = mapStop
        selectedLineState.value = mapStop.stop.stopId
    }

    /** A stop of the list becomes the selected one; a tap on the selected one opens it ([onMoreInfoClicked]). */
    fun onStopClicked(stopId: String) {
        selectedLineState.value = stopId
    }

    /** Opens the stop, as the line detail's directions to a stop say. */
    fun onMoreInfoClicked(stopId: String) {
        // Does nothing when no stop directions were injected.
        onStopSelected?.let { navigator.navigate(it(StopId(stopId))) }
    }

    /** The direction switch: shows the trip at [index]. */
    fun onServiceClicked(index: Int) {
        selectedService.value = index
    }

    /** Another line of the selected stop: opens its detail at that stop. */
    fun onLineClicked(lineId: String) {
        // Opens the other line at the selected stop, or with an empty stop id if none is selected.
        navigator.navigate(navToLineDetail(lineId, selectedLineState.value.orEmpty()))
    }

    /** The alerts notice: opens the line's alerts. */
    fun onAlertsClicked() {
        // Ignored while the line is still loading, because the directions need its name and icon.
        val line = lineDetail.value ?: return
        lineDetailToAlertsDirections?.let { navigator.navigate(it(line.name, line.icon)) }
    }

    /** Report: writes to the contact address when one is configured, else opens the comment form. */
    fun onReportClicked() {
        val line = lineDetail.value ?: return
        // Reads the contact URLs' current value; a blank email means the comment form is opened
        // instead.
        if (contactUrls.value.email.isNotBlank()) {
            intentEmitter.emit(IntentData.WebLink(contactUrls.value.email))
        } else {
            navigator.navigate(sendCommentDirections(SendCommentComingFromScreen.LineDetail(line.lineId.value, line.slug, line.shortName)))
        }
    }

    fun getRealTimeFlow(
        realTimeFlow: Flow<FullRealTimeSet>,
        lineDetail: LineDetail,
        selectedHeadsign: String,
        selectedRouteId: String
    ) = realTimeFlow.map { full ->
        val realTimeStatus = (
                full.notAvailable +
                        (full.timetables +
                                full.arrivals)
                ).firstOrNull {
            it.first == (lineDetail.shortName to selectedHeadsign)
        }?.second

        // Arrivals and timetables give two time texts; both unavailable kinds leave the first line
        // blank and explain in the second, and no match gives two empty literals, which the stop
        // list shows as NoRealtime or EndOfLine.
        val formattedInfo = when (realTimeStatus) {
            is RealTimeStatus.Arrival -> {
                Pair(
                    realTimeStatus.firstArrival.formatArrival(first = true),
                    realTimeStatus.secondArrival.formatArrival(first = false)
                )
            }

            is RealTimeStatus.Timetable -> {
                Pair(
                    formatTimetable(true, realTimeStatus.firstTimetable),
                    realTimeStatus.secondTimetable.formatScheduledTime()
                )
            }

            is RealTimeStatus.Unavailable.NoService -> {
                Pair(
                    TextWrapper.Literal(""),
                    TextWrapper.Resource(R.string.commons_marker_detail_real_times_not_available)
                )
            }

            is RealTimeStatus.Unavailable.Cancelled -> {
                Pair(
                    TextWrapper.Literal(""),
                    TextWrapper.Resource(R.string.commons_marker_detail_no_circulation)
                )
            }

            else -> Pair(TextWrapper.Literal(""), TextWrapper.Literal(""))
        }

        // `isRealTime` and `location` look only at live arrivals, so a timetable or not-available
        // match still reports true when the same line and headsign also appear among the arrivals.
        RealtimeUi(
            firstTime = formattedInfo.first,
            secondTime = formattedInfo.second,
            isRealTime = full.arrivals.any { it.first == (lineDetail.shortName to selectedHeadsign) },
            location = full.arrivals.firstOrNull {
                it.first == (lineDetail.shortName to selectedHeadsign)
            }?.second?.location,
            stopId = selectedRouteId
        )
    }
}

/** The line as a connection of a stop: its id, short name and icon (its colours and shape, as the line detail's). */
private fun Line.toConnection(): StopConnection = StopConnection(
    stopId = lineId,
    shortName = shortName,
    icon = LineIcon.Compound(
        textColor = ColorWrapper.Color(lineTextColor),
        text = shortName,
        routeColor = ColorWrapper.Color(lineColor),
        shape = iconShape,
    ),
)
