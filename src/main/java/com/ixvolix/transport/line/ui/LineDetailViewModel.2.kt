package com.ixvolix.transport.line.ui

import tracking.Tracker
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.transport.findService
import com.ixvolix.commons.transport.toServiceOperatorType
import com.ixvolix.commons.pridetix.LineIcon
import com.ixvolix.commons.ui.savedStateFlow
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.transport.line.domain.LineAlertsState
import contact.ContactUrls
import directions.Directions
import app.dispatchers.FrontCoroutinesParams
import events.GoTrackEvents
import app.transport.model.TransportServiceHierarchy
import app.callbacks.ResultCallback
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
import lineui.LineDetailStopItem
import linedetail.LineServicesUi
import linedetail.RealtimeUi
import lineui.StopRealtimeState
import app.location2.LocationViewModel
import maps.toMapLatLng
import navigation.events.NavigationEvents
import navigation.events.ScreenResultHandler
import app.realtime.FullRealTimeParams
import app.realtime.FullRealTimeSet
import result.Failure
import result.Outcome
import screens.Screens
import app.transit.StopDetailLineInfo
import usecase.SuspendUseCase
import usecase.UseCase
import coroutine.lifecycle.ScopedViewModel

/**
 * Screen state for one line's detail. Location behaviour is delegated to the given
 * LocationViewModel, and screen results are split between the login dialog and location handling.
 */
class LineDetailViewModel(
    state: SavedStateHandle,
    coroutinesParams: FrontCoroutinesParams,
    analytics: Tracker,
    lineId: String,
    stopId: String?,
    selectedLineId: String?,
    private val navigator: NavigationEvents,
    currentLocationViewModel: LocationViewModel,
    getLineDetailUseCase: UseCase<LineId, Flow<LineDetail>>,
    getAlertsStateUseCase: UseCase<LineId, Flow<LineAlertsState>>,
    getShapesByIdsUseCase: SuspendUseCase<GetShapesParams, Flow<Map<String, List<MapLatLng>>>>,
    private val loginUseCase: SuspendUseCase<Unit, Outcome<Unit, Failure<AuthenticationErrors>>>,
    private val sendCommentRedirect: ((String, LineIcon) -> Directions)?,
    private val onStopSelected: ((StopId) -> Directions)?,
    private val intentEmitter: ResultCallback,
    getContactUrlsUseCase: UseCase<Unit, StateFlow<ContactUrls>>,
    getFullRealTimeForStopUseCase: UseCase<FullRealTimeParams, Flow<FullRealTimeSet>>,
    getServicesHierarchyUseCase: UseCase<Unit, Flow<TransportServiceHierarchy>>,
    private val sendCommentDirections: (SendCommentComingFromScreen) -> Directions,
    private val getLinesByStopUseCase: UseCase<LinesByStopParams, Flow<List<StopDetailLineInfo>>>,
    private val navToLineDetail: (String, String) -> Directions
) : ScopedViewModel(coroutinesParams),
    LocationViewModel by currentLocationViewModel,
    ScreenResultHandler {

    private val analytics = analytics

    private var selectedLineId: String? = selectedLineId

    /**
     * Holds a stop id, compared against stop.id; it is null when the screen opened without a stop.
     */
    val selectedLineState = MutableStateFlow(stopId)

    val contactUrls = getContactUrlsUseCase(Unit)

    /**
     * GO_TO_LOG_IN must match the key checked in onResult.
     */
    override val resultKeys: List<String> = listOf("GO_TO_LOG_IN").plus(locationResultKeys).toList()

    val lineDetail: StateFlow<LineDetail?> = getLineDetailUseCase(LineId(lineId))
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    val tabs: List<LineDetailTab> = listOf(LineDetailTab.Routes, LineDetailTab.Schedules)

    /**
     * True until the first line detail arrives.
     */
    val isLoading = lineDetail.map { it == null }

    /**
     * Shared eagerly, so shapes load even before any collector subscribes. The value is null until
     * the first load completes.
     */
    private val shapes = lineDetail.filterNotNull()
        .flatMapLatest { line -> getShapesByIdsUseCase(GetShapesParams(line.trips.map { it.id })) }
        .flowOn(coroutinesParams.dispatchers.io)
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    // Index of the selected trip; starts unset when a stop is given so the initial destination can pick it.
    val selectedService = savedStateFlow(
        state,
        coroutineScope,
        "lineDetail_selectedService_key",
        if (stopId != null) null else 0
    )

    val selectedMapStop = MutableStateFlow<LineDetailMapStop?>(null)

    /**
     * A missing stop becomes an empty id, and an out-of-range trip index becomes an empty trip id.
     * Either one misses the lookup in getRealTimeFlow, which then emits null.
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
            line.trips.getOrNull(serviceIndex)?.id ?: ""
        )
    }.flatMapLatest { it }
        .flowOn(coroutinesParams.dispatchers.io)
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    private val lineDetailInfo = combine(lineDetail.filterNotNull(), selectedLineState) { line, currentStopId ->
        Pair(line, currentStopId)
    }

    /**
     * Emits only after all five sources have emitted. realTime and shapes start as null through
     * stateIn, so only the line and the hierarchy hold it back.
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
                Pair(StopId(stop.id), trip.id) to LineDetailMapStop(stop, trip.id, stop.id == currentStopId)
            }
        }.toMap()
        // Null when there is no realtime data or it carries no location.
        val location = realtimeUi?.location?.toMapLatLng()
        // Falls back to -1 when the line's service is not in the hierarchy or yields no operator
        // type.
        val operatorType = findService(Slug(line.serviceSlug), hierarchy.nodes)
            ?.let { toServiceOperatorType(it.operatorId) }
            ?.id ?: -1
        LineServicesUi(
            line.color,
            line.textColor,
            line.trips,
            serviceIndex,
            mapStops,
            lineShapes,
            location,
            operatorType
        )
    }

    /**
     * Null when the selected index is outside the trip list.
     */
    val selectedTrip = lineServices.map { services -> services.trips.getOrNull(services.selectedIndex) }

    val selectedTripStops = selectedTrip.map { trip -> trip?.stops.orEmpty() }

    val mapStopRealtime = combine(
        lineDetail.filterNotNull(),
        selectedMapStop.filterNotNull(),
        selectedLineState
    ) { line, mapStop, currentStopId ->
        getRealTimeFlow(getFullRealTimeForStopUseCase, line, currentStopId ?: "", mapStop.tripId)
    }.flatMapLatest { it }
        .flowOn(coroutinesParams.dispatchers.io)
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    private val stopsWithConnections = lineDetail.filterNotNull()
        .flatMapLatest { line ->
            combine(getFlowsWithStopConnections(line)) { connections -> connections.toMap() }
        }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyMap())

    /**
     * Stops come from the selected trip. An out-of-range index gives an empty list.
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
                    selectedLineState.value != null && selectedLineState.value == stop.id &&
                    realtimeUi != null && realtimeUi.stopId == stop.id
                ) {
                    Pair<TextWrapper?, TextWrapper?>(realtimeUi.title, realtimeUi.subtitle)
                } else {
                    Pair<TextWrapper?, TextWrapper?>(null, null)
                }
                // Selection follows the stop id alone, even when that stop has no realtime data.
                val isSelected = currentStopId != null && stop.id == currentStopId
                // Index 0 is checked first, so a single-stop trip is marked First, not Last.
                val positionType = when (index) {
                    0 -> StopPositionType.First
                    stops.size - 1 -> StopPositionType.Last
                    else -> StopPositionType.Other
                }
                // EndOfLine applies only to the last stop when it has no realtime text. Any other
                // stop without text gets NoRealtime.
                val realtimeState = when {
                    index == stops.lastIndex && isEmptyLiteral(title) && isEmptyLiteral(subtitle) ->
                        StopRealtimeState.EndOfLine
                    isEmptyLiteral(title) && isEmptyLiteral(subtitle) -> StopRealtimeState.NoRealtime
                    else -> StopRealtimeState.Available(title, subtitle)
                }
                LineDetailStopItem(
                    stop,
                    positionType,
                    services.color,
                    isSelected,
                    realtimeUi != null && realtimeUi.isLoading,
                    connections[StopId(stop.id)] ?: emptyList(),
                    realtimeState
                )
            }
        } ?: emptyList()
    }.distinctUntilChanged()

    /**
     * Shows no alerts until the use case emits.
     */
    val alertsState = getAlertsStateUseCase(LineId(lineId))
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), LineAlertsState.NoAlerts)

    val lineIcon: StateFlow<LineIcon> = lineDetail.filterNotNull()
        .map { it.icon }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), LineIcon.Referenced("", ""))

    val lineNames: StateFlow<Pair<String, String>> = lineDetail.filterNotNull()
        .map { Pair(it.code, it.name) }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), Pair("", ""))

    /**
     * False while the line is still loading.
     */
    val favorite = lineDetail.mapLatest { it?.isFavorite == true }

    /**
     * Trips without a shape add no points, and so does the whole map while shapes are still null.
     */
    val moveCamera = combine(lineDetail.filterNotNull(), shapes) { line, lineShapes ->
        line.trips.flatMap { trip -> lineShapes?.get(trip.id).orEmpty() }
    }

    val mapConfiguration = hasLocationPermission.mapLatest { isGranted ->
        LineDetailMapConfiguration(isMyLocationEnabled = isGranted)
    }

    init {
        if (stopId != null) {
            computeInitialDestination()
        }
        // The screen is tracked only when the line id parses into a name and slug.
        parseLineId(lineId)?.let { (name, slug) ->
            analytics.trackScreen(Screens.LineDetail(slug.value, name))
        }
    }

    private fun computeInitialDestination() {
        coroutineScope.launch {
            val line = lineDetail.filterNotNull().first()
            // indexOfFirst gives -1 when no trip contains the stop. coerceAtLeast(0) then falls
            // back to the first trip, so -1 becomes 0.
            val index = line.trips.indexOfFirst { trip ->
                trip.stops.any { it.id == selectedLineState.value }
            }
            // Until this runs, selectedService stays null when a stop was given. Every flow that
            // filters it for non-null waits for this value.
            selectedService.value = index.coerceAtLeast(0)
        }
    }

    /**
     * Connections exclude the line being shown, so a stop lists only the other lines serving it.
     */
    private fun stopConnections(stopId: String, lineId: String): Flow<List<StopDetailLineInfo>> =
        getLinesByStopUseCase(LinesByStopParams(StopId(stopId), ""))
            .map { lines -> lines.filter { it.lineId != lineId } }

    /**
     * One flow per stop. The combined map is published only after every stop's flow has emitted;
     * until then stopsWithConnections stays empty.
     */
    private fun getFlowsWithStopConnections(line: LineDetail): List<Flow<Pair<StopId, List<StopDetailLineInfo>>>> =
        line.stopsById.keys.map { stopId ->
            stopConnections(stopId.id, line.id).map { stopId to it }
        }

    private fun getRealTimeFlow(
        getFullRealTimeForStopUseCase: UseCase<FullRealTimeParams, Flow<FullRealTimeSet>>,
        line: LineDetail,
        currentStopSlug: String,
        tripId: String
    ): Flow<RealtimeUi?> {
        val map = line.trips.flatMap { trip ->
            trip.stops.map { Pair(StopId(it.id), trip.id) to LineDetailMapStop(it, trip.id, false) }
        }.toMap()
        // Stops are keyed by stop and trip id together, because one stop can belong to several
        // trips. A miss yields a flow of a single null.
        val lineDetailMapStop = map[Pair(StopId(currentStopSlug), tripId)]
        return lineDetailMapStop?.stop?.let {
            getFullRealTimeForStopUseCase(FullRealTimeParams(currentStopSlug, it.name, it.code, it.transportType))
                .mapLatest { realTime -> RealtimeUi.from(realTime, line, tripId, currentStopSlug) }
        } ?: flowOf(null)
    }

    // Null and empty literal texts count as no text.
    private fun isEmptyLiteral(text: TextWrapper?): Boolean =
        text == null || (text as? TextWrapper.Literal)?.text?.isEmpty() == true

    override fun onCleared() {
        super.onCleared()
        dismiss()
    }

    override fun onResult(key: String, result: ScreenResult) {
        if (key == "GO_TO_LOG_IN") {
            // This throws if a different result type arrives under the login key.
            result as DialogResult.Binary
            if (result.isPositive) {
                coroutineScope.launch {
                    loginUseCase(Unit)
                }
                // The event is sent as soon as login is launched, not when it finishes.
                analytics.onEvent(GoTrackEvents.GeneralAddFavoriteRegisterClick)
            }
        } else {
            // Any key other than the login key is treated as a location result.
            onLocationResult(key, result)
        }
    }
}
