package com.ixvolix.transport.detail.ui

import app.analytics3.ServicesEvent
import android.location.Location
import base.TransportViewModelBase
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.transport.formatArrivalTime
import com.ixvolix.commons.transport.formatFrequency
import com.ixvolix.commons.transport.formatLastDeparture
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.detail.domain.GetRealTimesForStopUseCase
import com.ixvolix.transport.detail.domain.GetTimetableForStopUseCase
import com.ixvolix.transport.detail.domain.TimeTable
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.domain.realtimes.GetLinesWithTimeForStopUseCase
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import com.ixvolix.transport.home.ui.MoveCamera
import com.ixvolix.transport.utils.toAccessMarker
import contact.ContactUrls
import contact.ContactUrlsFetcher
import app.dispatchers.FrontCoroutinesParams
import analytics.events.AnalyticsEvent
import app.favorites.FavoriteUi
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import intents.IntentLauncher
import itineraries.ItineraryUiModel
import app.map2.MapVisibleRegion
import app.map.markers.MapMarkersState
import app.map.markers.MapMarkersUseCase
import navigation.events.NavigationEvents
import realtime.LineWithRealTime
import screens.LineWithStops
import app.stop.LineWithRealTimeUiModel
import app.stop.StopAccess
import app.stop.StopDetailTimetableLineUiModel
import app.stop.StopDetailView
import stopdetail.lineCode
import stopdetail.lineColor
import stopdetail.lineIcon
import stopdetail.lineSlug
import stopdetail.lineTextColor
import stopdetail.statusText
import transport.model.LinesByStopUseCase
import tracking.Tracker
import app.transit.ItinerariesTimetable
import app.transit.ServicesTimetable
import app.transit.StopIdFetcher
import usecase.UseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class PublicServiceDetailViewModelImpl(
    stopId: String,
    private val tracker: Tracker,
    fetchStopId: StopIdFetcher,
    linesByStop: LinesByStopUseCase,
    transportIcons: AllSlugsWithIconsAndColorsUseCase,
    getTimetableForStopUseCase: GetTimetableForStopUseCase,
    getRealTimesForStopUseCase: GetRealTimesForStopUseCase,
    getLinesWithTimeForStopUseCase: GetLinesWithTimeForStopUseCase,
    frontCoroutines: FrontCoroutinesParams,
    private val navigation: NavigationEvents,
    private val lineTrackingIntentGenerator: (LineId, String) -> LineWithStops,
    navigateSearchPlace: (PlaceSelection) -> LineWithStops,
    private val intentLauncher: IntentLauncher,
    fetchContactUrls: ContactUrlsFetcher,
    userLocation: StateFlow<Location?>,
    getMapMarkersUseCase: MapMarkersUseCase,
    override val showDistance: Flow<MapVisibleRegion>,
    override val mapCentered: StateFlow<Boolean>,
    private val comingFromSubscreen: ComingFromSubscreen,
    private val onCommentButtonClick: (SendCommentComingFromScreen) -> LineWithStops,
    private val getFavorites: UseCase<Unit, Flow<List<Favorite>>>
) : TransportViewModelBase(frontCoroutines), StopDetailView {

    private val fetchContactUrls: StateFlow<ContactUrls> = fetchContactUrls(Unit)

    private val transportUrbanListUt: Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?> =
            transportIcons(Unit)

    /**
     * Shared eagerly with a null start so stop.value can be read synchronously in click handlers
     * and addAccessMarkers before the stop loads.
     */
    private val stop: StateFlow<Stop?> = fetchStopId(StopId(stopId))
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Re-emitting the same stop does not restart the line, timetable and header flows built on
     * this.
     */
    override val selectedStop: Flow<Stop> = stop.filterNotNull().distinctUntilChanged()

    override val favorite: Flow<FavoriteUi> = selectedStop.mapLatest { stop ->
        stop.toFavoriteUi()
    }

    /**
     * Eager so hasStaticLines and timeTables have a value without a UI subscriber; flatMapLatest
     * drops the previous stop's lines query.
     */
    private val stopsLines: StateFlow<List<String>> = selectedStop
            .flatMapLatest { stop ->
                linesByStop(StopId(stop.id))
            }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val visibleStopLines: Flow<List<String>> = stopsLines
            .map { lines -> lines.filter(String::isNotBlank) }

    /**
     * Trims but keeps blank entries; the header counts only non-blank ones, e.g. ["H12", " ", ""]
     * gives 1.
     */
    private val lineSlugList: StateFlow<List<String>?> = stopsLines
            .map { list -> list.map(String::trim) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * distanceTo gives meters; null whenever the user location is unknown, which also hides the
     * distance in the header.
     */
    private val distance: Flow<Float?> = combine(selectedStop, userLocation) { stop, location ->
        location?.distanceTo(
                Location("").apply {
                    latitude = stop.latitude
                    longitude = stop.longitude
                }
        )
    }

    private val isDistanceAvailable: Flow<Boolean> = distance.mapLatest { it != null }

    /**
     * toInt truncates, e.g. 152.7 m shows "152"; no location shows an empty text.
     */
    private val displayedDistance: Flow<TextWrapper> = distance.mapLatest { meters ->
        TextWrapper.Literal(meters?.toInt()?.toString().orEmpty())
    }

    override val stopHeaderData: StateFlow<StopDetailUiModel> = combine(
            selectedStop,
            transportUrbanListUt.filterNotNull(),
            lineSlugList,
            displayedDistance,
            isDistanceAvailable
    ) { selectedStop, transportIcons, lineSlugList, displayedDistance, isDistanceAvailable ->
        val iconAndColor = transportIcons[Slug(selectedStop.serviceSlug.orEmpty())]

        StopDetailUiModel(
                iconAndColor?.first ?: ThemedIcon.createEmpty(),
                iconAndColor?.second ?: ThemedColor.createWhite(),
                TextWrapper.Literal(selectedStop.serviceName),
                lineSlugList.orEmpty().count { it.isNotBlank() },
                selectedStop.id,
                TextWrapper.Literal(selectedStop.name),
                isDistanceAvailable,
                displayedDistance,
                false
        )
    }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            StopDetailUiModel(
                    ThemedIcon.createEmpty(),
                    ThemedColor.createWhite(),
                    TextWrapper.Literal(""),
                    0,
                    "",
                    TextWrapper.Literal(""),
                    false,
                    TextWrapper.Literal(""),
                    false
            )
    )

    private val openedLineTimetable =
            MutableStateFlow<LineId?>(null)

    private val openedLineTab =
            MutableStateFlow<ItinerariesTimetable?>(null)

    /**
     * filterNotNull keeps the last name when the tab is reset to null.
     */
    override val lineNameHeader: StateFlow<String> = openedLineTab.filterNotNull()
            .map { it.serviceName }
            .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(),
                    ""
            )

    /**
     * Marks the opened line; with no line opened, none is marked.
     */
    override val linesTimetableList: StateFlow<List<StopDetailTimetableLineUiModel>> =
            combine(visibleStopLines, openedLineTimetable) { lines, lineId ->
                lines.map { line -> StopDetailTimetableLineUiModel(line, LineId(line) == lineId) }
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    override val getTabs: StateFlow<List<TabData>> = selectedStop.map { stop -> stop.tabs() }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            emptyList()
    )

    /**
     * The lines value is unused; a change in the stop's lines only triggers a fresh timetable
     * fetch.
     */
    private val timeTables: StateFlow<TimeTable?> = combine(selectedStop, stopsLines) { stop, _ ->
        getTimetableForStopUseCase(stop)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Any non-Success result, including a failure, counts as loading here.
     */
    override val isLoadingTimeTable: StateFlow<Boolean> = timeTables
            .map { it !is TimeTable.Success }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), true)

    /**
     * Emits nothing until a line is opened and a successful timetable exists; the starting value
     * is an empty list.
     */
    private val itinerariesTimetable: StateFlow<List<ItinerariesTimetable>?> =
            combine(
                    openedLineTimetable.filterNotNull(),
                    timeTables.filterIsInstance<TimeTable.Success>().map { it.itineraries }
            ) { lineId, itineraries ->
                itineraries.filter { it.lineId == lineId }
            }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    override val showTimeTableError: StateFlow<Boolean> =
            combine(timeTables, itinerariesTimetable) { timeTable, itineraries ->
                timeTable != null && timeTable !is TimeTable.Success && itineraries.isNullOrEmpty()
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * itinerariesTimetable only triggers a re-emit; the services come from the opened tab.
     */
    override val timetableData: StateFlow<List<ServicesTimetable>> =
            combine(openedLineTab.filterNotNull(), itinerariesTimetable) { tab, _ ->
                tab.services
            }.stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(),
                    emptyList()
            )

    /**
     * Null while there is no stop or no result yet, which isLiveDataLoading reports as loading.
     */
    private val lastMessages = stop
            .flatMapLatest { stop -> if (stop == null) flowOf(null) else getRealTimesForStopUseCase(stop) }
            .flowOn(frontCoroutines.dispatchers.io())
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    override val isLiveDataLoading: StateFlow<Boolean> = lastMessages.map { it == null }
            .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(),
                    true
            )

    /**
     * Starts as true and switches to false once the flow emits, so linesList yields an empty list
     * until then instead of querying real times.
     */
    private val shouldWaitForRealtimes: StateFlow<Boolean> = flow {
        emit(false)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    override var navigateSearchPlace: (PlaceSelection) -> LineWithStops = navigateSearchPlace

    private val favoritesById: Flow<Map<String, Favorite>> = getFavorites(Unit)
            .map { favorites -> favorites.associateBy { it.id } }

    /**
     * The inner flow is chosen by shouldWait and the stop, and flatMapLatest cancels the previous
     * stop's query when either changes.
     */
    private val linesList: StateFlow<List<LineWithRealTime>> =
            combine(shouldWaitForRealtimes, selectedStop) { shouldWait, stop ->
                if (shouldWait) flowOf(emptyList()) else getLinesWithTimeForStopUseCase(stop)
            }
                    .flatMapLatest { lines -> lines }
                    .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Lines of type Unknown have a null id and never match a favorite, so they always land in
     * otherLinesList; each line appears in exactly one of the two lists.
     */
    override val favoriteLinesList: StateFlow<List<LineWithRealTimeUiModel>?> =
            combine(linesList, favoritesById) { lines, favorites ->
                lines.mapNotNull { line ->
                    val lineId = (line.line as? LineWithRealTime.Line.Known)?.details?.id
                    favorites[lineId]?.let { favorite -> toUiModel(line, true, favorite) }
                }
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Complement of favoriteLinesList; null until first subscription so the UI can tell "not
     * loaded" from "no lines".
     */
    override val otherLinesList: StateFlow<List<LineWithRealTimeUiModel>?> =
            combine(linesList, favoritesById) { lines, favorites ->
                lines.filter { line ->
                    (line.line as? LineWithRealTime.Line.Known)?.details?.id !in favorites
                }.map { line -> toUiModel(line, false, null) }
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    override val itinerariesList: StateFlow<List<ItineraryUiModel>> = combine(
            itinerariesTimetable.filterNotNull(),
            linesList,
            openedLineTab.filterNotNull()
    ) { itineraries, _, openedTab ->
        itineraries.map { itinerary -> ItineraryUiModel(itinerary.serviceName, itinerary == openedTab) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    private val mutableSelectedAccess = MutableStateFlow<StopAccessModel?>(null)

    private val selectedAccess: StateFlow<StopAccessModel?> =
            mutableSelectedAccess.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    override val moveCamera: Channel<MoveCamera> = Channel()

    /**
     * Starts as true so the stop is assumed to have lines until the list arrives.
     */
    private val hasStaticLines: StateFlow<Boolean> = stopsLines
            .mapLatest { lines -> lines.isNotEmpty() }
            .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Starts as true, so showNoLinesError stays false until this emits false.
     */
    private val shouldWaitForNoLines: StateFlow<Boolean> = flow {
        emit(false)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    private val showNoLinesError: StateFlow<Boolean> =
            combine(linesList, shouldWaitForNoLines) { lines, shouldWait ->
                lines.isEmpty() && !shouldWait
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    override val stopAccesses: StateFlow<List<StopAccess>> =
            combine(selectedStop, selectedAccess) { stop, _ ->
                stop.accesses.orEmpty().map { access ->
                    StopAccess(access.id, access.name, access.latitude, access.longitude, access.type)
                }
            }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val stopMarkers: StateFlow<MapMarkersState> =
            getMapMarkersUseCase.markersState(viewModelScope, comingFromSubscreen)

    /**
     * The starting value is built from the current state so the map shows access markers before
     * the first combined emission.
     */
    override val mapMarkers: StateFlow<MapMarkersState> =
            combine(stopMarkers, selectedAccess) { state, access -> addAccessMarkers(state, access) }
                    .stateIn(
                            viewModelScope,
                            SharingStarted.WhileSubscribed(),
                            addAccessMarkers(stopMarkers.value, selectedAccess.value)
                    )

    init {
        // moveCamera is a rendezvous Channel, so this send suspends until the UI receives it; only
        // the first stop is sent, and later stop changes do not move the camera.
        viewModelScope.launch {
            val stop = selectedStop.first()
            moveCamera.send(MoveCamera(stop.latitude, stop.longitude))
        }

        mutableSelectedAccess.filterNotNull().onEach { access ->
            moveCamera.send(MoveCamera(access.latitude, access.longitude))
        }.launchIn(viewModelScope)

        // Inside init this name is the constructor parameter, not the var property, so later
        // assignments to the property do not change this navigation.
        selectedAccess.filterNotNull()
                .map { access ->
                    PlaceSelection(access.id, access.name, access.latitude, access.longitude, access.type, true)
                }
                .onEach { placeSelection ->
                    navigation.navigate(navigateSearchPlace(placeSelection))
                }
                .launchIn(viewModelScope)

        // Tracked once per view model, when the first non-empty lines list arrives; if lines never
        // arrive, the event is never sent.
        viewModelScope.launch {
            linesList.first { it.isNotEmpty() }
            tracker.onEvent(ServicesEvent.StopDetailRealtimesShown)
        }
    }

    private fun toUiModel(line: LineWithRealTime, isFavorite: Boolean, favorite: Favorite?): LineWithRealTimeUiModel {
        // Unknown lines get an empty id, which onLineClicked skips.
        val lineId = (line.line as? LineWithRealTime.Line.Known)?.details?.id ?: ""
        val lineName = when (val info = line.line) {
            is LineWithRealTime.Line.Known -> info.details.name
            is LineWithRealTime.Line.Unknown -> info.name
        }
        val name = TextWrapper.Literal(lineName)
        val code = TextWrapper.Literal(lineCode(line.line))
        val destination = TextWrapper.Literal((line as? LineWithRealTime.WithDestination)?.destination ?: "")
        val status = statusText(line)
        // Only arrival and departure lines show a next time; the others show an empty text.
        val nextTime = when (line) {
            is LineWithRealTime.NextArrival -> line.minutes
            is LineWithRealTime.NextDeparture -> line.minutes
            is LineWithRealTime.Frequency, is LineWithRealTime.NoService, is LineWithRealTime.NotAvailable -> null
        }
        val nextTimeText = if (nextTime != null) formatArrivalTime(nextTime.toLong(), false) else TextWrapper.Literal("")
        val icon = lineIcon(line)
        val color = lineColor(line.line)
        val textColor = lineTextColor(line.line)
        val isRealTime = line is LineWithRealTime.RealTime
        // Frequency and last departure exist only for Frequency lines; every other type shows an
        // empty text.
        val frequency = when (line) {
            is LineWithRealTime.NextArrival, is LineWithRealTime.NextDeparture -> null
            is LineWithRealTime.Frequency -> line.frequency
            is LineWithRealTime.NoService, is LineWithRealTime.NotAvailable -> null
        }
        val frequencyText = if (frequency != null) formatFrequency(true, frequency) else TextWrapper.Literal("")
        val lastDeparture = when (line) {
            is LineWithRealTime.NextArrival, is LineWithRealTime.NextDeparture -> null
            is LineWithRealTime.Frequency -> line.lastDeparture
            is LineWithRealTime.NoService, is LineWithRealTime.NotAvailable -> null
        }
        val lastDepartureText = if (lastDeparture != null) formatLastDeparture(lastDeparture) else TextWrapper.Literal("")
        val slug = lineSlug(line.line)
        val isHighlighted = when (val info = line.line) {
            is LineWithRealTime.Line.Known -> info.details.isHighlighted
            is LineWithRealTime.Line.Unknown -> false
        }
        // Null when no favorite is given, as for every line in otherLinesList.
        val favoriteUi = if (favorite != null) FavoriteUi(isFavorite, favorite) else null
        return LineWithRealTimeUiModel(
                lineId,
                name,
                code,
                destination,
                status,
                nextTimeText,
                frequencyText,
                lastDepartureText,
                isRealTime,
                isHighlighted,
                icon,
                color,
                textColor,
                favoriteUi,
                slug
        )
    }

    /** Adds the markers of the current stop's accesses, highlighting the selected one. */
    fun addAccessMarkers(state: MapMarkersState, access: StopAccessModel?): MapMarkersState {
        // Access markers are drawn only for a Loaded state whose marker for the current stop
        // carries a Stop; otherwise the list is empty.
        val accessMarkers = if (state is MapMarkersState.Loaded) {
            val selectedAccessId = access?.id
            val stopMarker = state.markers.firstOrNull { marker -> marker.id == stop.value?.id }
            val markerStop = stopMarker?.data as? Stop
            markerStop?.accesses?.map { stopAccess -> toAccessMarker(stopAccess, selectedAccessId) } ?: emptyList()
        } else {
            emptyList()
        }
        return state.withAccessMarkers(accessMarkers)
    }

    override fun onAccessSelected(access: StopAccessModel?) {
        mutableSelectedAccess.value = access
    }

    override fun onAccessClicked(access: StopAccess) {
        mutableSelectedAccess.value = StopAccessModel(access.id, access.name, access.latitude, access.longitude, access.type)
    }

    override fun close() {
        navigation.back()
    }

    override fun onTimetableTabClicked() {
        tracker.onEvent(ServicesEvent.StopDetailTabTimetableClick)
    }

    override fun onTimetableLineSelected(lineId: String) {
        openedLineTimetable.value = LineId(lineId)
    }

    override fun onTabSelected(tabIndex: Int) {
        // An index out of range, or no itineraries yet, sets null; flows that filter nulls keep
        // their previous values.
        openedLineTab.value = itinerariesTimetable.value?.getOrNull(tabIndex)
    }

    override fun onLineClicked(lineId: String, destination: String) {
        // Unknown lines carry an empty id, so they do not navigate; the click is tracked either
        // way.
        if (lineId.isNotBlank()) {
            navigation.navigate(lineTrackingIntentGenerator(LineId(lineId), destination))
        }
        tracker.onEvent(ServicesEvent.StopDetailLineLinkClick)
    }

    override fun onCommentClicked() {
        // A non-blank contact email opens as a web link; otherwise the comment screen opens, only
        // once the stop has loaded.
        if (fetchContactUrls.value.email.isNotBlank()) {
            intentLauncher.launch(IntentData.WebLink(fetchContactUrls.value.email))
        } else {
            stop.value?.let { stop ->
                navigation
                        .navigate(
                                onCommentButtonClick(
                                        SendCommentComingFromScreen.StopDetail(
                                                stop.name,
                                                stop.code,
                                                comingFromSubscreen == ComingFromSubscreen.Other,
                                                stop.serviceName,
                                        )
                                )
                        )
            }
        }
    }

    override fun onRouteNavigateClicked() {
        viewModelScope.launch {
            stop.value?.let { stop ->
                intentLauncher.launch(IntentData.Navigation.Route(stop.latitude, stop.longitude))
            }
        }

        // Tracked even when no stop is loaded and no route is launched.
        tracker.onEvent(AnalyticsEvent.GeneralWannagoClick)
    }

    override fun onScreenVisible() {}

    override fun onBackPressed(): Boolean {
        // Consumes back by clearing the selected access; clearing moves neither the camera nor
        // navigation, since those flows skip null.
        return if (selectedAccess.value != null) {
            mutableSelectedAccess.value = null
            true
        } else {
            false
        }
    }
}
