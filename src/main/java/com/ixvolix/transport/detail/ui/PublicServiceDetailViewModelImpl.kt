/*
 * Turns one stop id into the flows a stop detail screen observes: a header, the stop's lines with
 * real times split into favourite and other lines, timetables for an opened line and itinerary,
 * the stop's accesses, and map markers. The stop flow is the root: selectedStop drives the lines
 * query, and the lines drive both the timetable and the real-time queries. User actions write into
 * a few MutableStateFlows (opened line, tab, selected access, progress, error hidden), which the
 * combined flows re-read. The init block moves the camera, navigates on access selection, keeps
 * the timetable title in step with the tab, and sends one analytics event.
 */
package com.ixvolix.transport.detail.ui

import app.analytics3.ServicesEvent
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavDirections
import api.result.Result2
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.transport.realTimesText
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.commons.utils.ColorWrapper
import com.ixvolix.core.result.UiApiError
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.detail.domain.GetRealTimesForStopUseCase
import com.ixvolix.transport.detail.domain.GetTimetableForStopUseCase
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.domain.models.linesWithAlerts
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import com.ixvolix.transport.home.ui.MoveCamera
import com.ixvolix.transport.utils.toMapMarker
import contact.ContactUrls
import contact.ContactUrlsFetcher
import coroutine.lifecycle.ScopeCanceller
import app.dispatchers.FrontCoroutinesParams
import analytics.events.AnalyticsEvent
import app.favorites.FavoriteUi
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import geo.distance.PlatformDistanceCalculator
import intents.IntentLauncher
import linedetail.ServiceSelectorUi
import app.map2.MapVisibleRegion
import app.map.markers.MapFilter
import app.map.markers.MapMarkersState
import app.map.markers.MapMarkersUseCase
import navigation.events.NavigationEvents
import app.stop.LineWithRealTimeUiModel
import app.stop.StopAccessUiModel
import app.stop.StopDetailTimetableLineUiModel
import app.stop.StopDetailView
import app.stop.formatDistance
import app.stop.getStopId
import app.stop.getTitle
import app.stop.lineColor
import app.stop.lineIcon
import app.stop.textColor
import stopline.LineState
import stopline.lineStates
import transport.model.LinesByStopParams
import transport.model.LinesByStopUseCase
import tracking.Tracker
import app.transit.ItinerariesTimetable
import app.transit.RealTime2
import app.transit.RealTimesParams
import app.transit.ServicesTimetable
import app.transit.StopDetailLineInfo
import app.transit.StopIdFetcher
import app.transit.Timetable
import app.transit.TimetableParams
import usecase.UseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * stopId is read once, when the stop flow is built, so a view model serves one stop id for its
 * whole life. navigateSearchPlace is copied into a mutable property so navigateWith can replace it
 * later. All flows run in the coroutineScope inherited from ScopeCanceller. They are declared in
 * dependency order because Kotlin runs property initializers from top to bottom.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PublicServiceDetailViewModelImpl(
    stopId: String,
    private val tracker: Tracker,
    fetchStopId: StopIdFetcher,
    private val linesByStop: LinesByStopUseCase,
    transportIcons: AllSlugsWithIconsAndColorsUseCase,
    getTimetableForStopUseCase: GetTimetableForStopUseCase,
    getRealTimesForStopUseCase: GetRealTimesForStopUseCase,
    frontCoroutines: FrontCoroutinesParams,
    private val navigation: NavigationEvents,
    private val lineTrackingIntentGenerator: (LineId, String) -> NavDirections,
    navigateSearchPlace: (PlaceSelection) -> NavDirections,
    private val intentLauncher: IntentLauncher,
    fetchContactUrls: ContactUrlsFetcher,
    userLocation: StateFlow<Location?>,
    getMapMarkersUseCase: MapMarkersUseCase,
    private val showDistance: Flow<MapVisibleRegion>,
    private val mapCentered: StateFlow<Boolean>,
    private val comingFromSubscreen: ComingFromSubscreen,
    private val onCommentButtonClick: (SendCommentComingFromScreen) -> NavDirections,
    private val getFavorites: UseCase<Unit, Flow<List<Favorite>>>
) : ScopeCanceller(frontCoroutines), StopDetailView {

    /**
     * Shadows the constructor parameter of the same name, which is only called here.
     * onCommentClicked reads .value synchronously, and the email in it chooses between a web link
     * and the comment screen.
     */
    private val fetchContactUrls: StateFlow<ContactUrls> = fetchContactUrls(Unit)

    /**
     * May emit null. stopHeaderData filters that null out, so the header keeps its initial value
     * until a non-null map arrives.
     */
    private val transportUrbanListUt: Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?> =
            transportIcons(Unit)

    /**
     * Shared eagerly with a null start so stop.value can be read synchronously in click handlers
     * and the access markers before the stop loads.
     */
    private val stop: StateFlow<Stop?> = fetchStopId(StopId(stopId))
            .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Drops the initial null and repeated equal stops, so the lines, timetable and real-time
     * queries below rerun only for a stop that really differs.
     */
    private val selectedStop: Flow<Stop> = stop.filterNotNull().distinctUntilChanged()

    /**
     * Eager with an empty start, so the line lists can be built before favourites load; until then
     * every line counts as non-favourite.
     */
    private val favorites: StateFlow<List<Favorite>> = getFavorites(Unit)
            .stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * The stop as a favourite, marked when a saved favourite has the stop's id.
     */
    private val favorite: Flow<FavoriteUi> = combine(selectedStop, favorites) { stop, favorites ->
        val saved = favorites.firstOrNull { it.itemId == stop.stopId }
        // With no match, the UI still gets a Favorite.Stop built from the stop's id, code, name
        // and slug, marked as not favourite.
        FavoriteUi(saved != null, saved ?: Favorite.Stop(0, stop.stopId, "", stop.code, stop.name, stop.slug))
    }

    /**
     * Starts false. observeFavorite and observeIsFavorite both return this same flow.
     */
    private val isFavorite: StateFlow<Boolean> = favorite.map { it.isFavorite }
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Eager so the timetable and the real times have the lines without a UI subscriber;
     * flatMapLatest drops the previous stop's lines query. Null until the lines are known.
     */
    private val stopsLines: StateFlow<List<StopDetailLineInfo>?> = selectedStop
            .flatMapLatest { stop ->
                linesByStop.linesWithAlerts(
                    linesByStop(LinesByStopParams(StopId(stop.stopId), stop.name))
                        .map { lines -> lines.map { it.first } }
                )
            }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * distance gives meters; null whenever the user location is unknown, which also hides the
     * distance in the header.
     */
    private val distance: Flow<Float?> = combine(selectedStop, userLocation) { stop, location ->
        location?.let {
            // A new calculator is created for each emission, so every user location update
            // recomputes the distance.
            PlatformDistanceCalculator().distance(it, Location(stop.latitude, stop.longitude))
        }
    }

    /**
     * True exactly when a distance exists, that is, when the user location is known.
     */
    private val isDistanceAvailable: Flow<Boolean> = distance.mapLatest { it != null }

    /**
     * The distance is truncated, not rounded: 1234.7 meters becomes "1234", and a null distance
     * becomes an empty literal.
     */
    private val displayedDistance: Flow<TextWrapper> = distance.mapLatest { meters ->
        TextWrapper.Literal(meters?.toInt()?.toString().orEmpty())
    }

    /**
     * combine emits only after all four sources have emitted at least once; until then observers
     * see the placeholder passed to stateIn, which has an empty title and no distance. A slug
     * missing from the icon map falls back to an empty icon and white.
     */
    private val stopHeaderData: StateFlow<StopDetailUiModel> = combine(
            selectedStop,
            transportUrbanListUt.filterNotNull(),
            displayedDistance,
            isDistanceAvailable
    ) { selectedStop, transportIcons, displayedDistance, isDistanceAvailable ->
        val iconAndColor = transportIcons[Slug(selectedStop.slug)]

        // The stop type text and icon are fixed placeholders. wheelChair is true only when
        // wheelAdapted is exactly true, so a null counts as not adapted.
        StopDetailUiModel(
                icon = iconAndColor?.first ?: ThemedIcon.createEmpty(),
                backgroundColor = iconAndColor?.second ?: ThemedColor.createWhite(),
                stopTypeRes = TextWrapper.Literal(""),
                stopTypeIconRes = 0,
                title = selectedStop.name,
                subtitle = TextWrapper.Literal(selectedStop.code),
                wheelChair = selectedStop.wheelAdapted == true,
                timeToArrive = displayedDistance,
                isDistanceAvailable = isDistanceAvailable,
        )
    }.stateIn(
            coroutineScope,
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

    /** The line (its server id) whose timetable is open. */
    private val openedLineTimetable =
            MutableStateFlow<String?>(null)

    /** The itinerary of the open line whose services are shown. */
    private val openedLineTab =
            MutableStateFlow(0)

    /**
     * Marks the opened line; with no line opened, none is marked. One entry per line, however
     * many headsigns it has.
     */
    private val linesTimetableList: StateFlow<List<StopDetailTimetableLineUiModel>> =
            combine(stopsLines.filterNotNull(), openedLineTimetable) { lines, lineId ->
                lines.distinctBy { it.serverId }.map { line ->
                    StopDetailTimetableLineUiModel(line.serverId, line.name, line.icon, line.shortName, line.serverId == lineId)
                }
            }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Lines and Timetable always; Access only for a stop with accesses.
     */
    private val getTabs: StateFlow<List<TabData>> = selectedStop.map { stop ->
        listOfNotNull(TabData.Lines, TabData.Timetable, TabData.Access.takeIf { stop.accesses.isNotEmpty() })
    }.stateIn(
            coroutineScope,
            SharingStarted.WhileSubscribed(),
            emptyList()
    )

    /**
     * The timetables of the stop's lines, asked once the lines are known; a change in the stop's
     * lines triggers a fresh fetch.
     */
    private val timeTables: StateFlow<Result2<List<Timetable>, UiApiError>?> =
            combine(selectedStop, stopsLines.filterNotNull()) { stop, lines ->
                getTimetableForStopUseCase(
                    TimetableParams(stop.serverId, stop.code, stop.slug, lines.map { LineId(it.serverId) }.distinct(), false)
                )
            }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Only before the first answer counts as loading here.
     */
    private val isLoadingTimeTable: StateFlow<Boolean> = timeTables
            .map { it == null }
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), true)

    /**
     * The itineraries of the opened line; empty until a line is opened and a timetable exists.
     */
    private val itinerariesTimetable: StateFlow<List<ItinerariesTimetable>> =
            combine(openedLineTimetable, timeTables) { lineId, timeTables ->
                (timeTables as? Result2.Ok)?.value.orEmpty()
                        .filter { it.routeId == lineId }
                        .flatMap { it.itinerariesTimetable }
            }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Only hideError writes this, and only true, so once hidden the timetable error stays hidden
     * for this view model, even if a later fetch fails.
     */
    private val errorHidden = MutableStateFlow(false)

    /**
     * True only for an Err result while the error is not hidden; a null result (not loaded yet) or
     * an Ok result shows no error.
     */
    private val showTimeTableError: StateFlow<Boolean> =
            combine(timeTables, errorHidden) { timeTable, hidden ->
                timeTable is Result2.Err && !hidden
            }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), false)

    /**
     * The services of the opened itinerary.
     */
    private val timetableData: StateFlow<List<ServicesTimetable>> =
            combine(openedLineTab, itinerariesTimetable) { tab, itineraries ->
                itineraries.getOrNull(tab)?.servicesTimetableData.orEmpty()
            }.stateIn(
                    coroutineScope,
                    SharingStarted.WhileSubscribed(),
                    emptyList()
            )

    /** The opened itinerary's headsign, or a title given with showTitle. */
    private val lineNameHeader = MutableStateFlow("")

    /**
     * Null while there is no stop, no lines or no result yet, which isLiveDataLoading reports as
     * loading.
     */
    private val lastMessages: StateFlow<Map<Pair<String, String>, List<RealTime2>>?> =
            combine(selectedStop, stopsLines.filterNotNull()) { stop, lines -> stop to lines }
            .flatMapLatest { (stop, lines) ->
                getRealTimesForStopUseCase(
                    RealTimesParams(stop.code, stop.slug, stop.name, lines.map { it.serverId }.distinct())
                )
            }
            .flowOn(frontCoroutines.dispatchers.cpu)
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Null lets isLiveDataLoading follow the data. showProgress sets true and showContent resets
     * it to null; nothing here sets false.
     */
    private val progress = MutableStateFlow<Boolean?>(null)

    /**
     * Examples: progress null, lines known, real times still null gives true; progress null with
     * both known gives false; progress true gives true whatever the data.
     */
    private val isLiveDataLoading: StateFlow<Boolean> =
            combine(lastMessages, stopsLines, progress) { realTimes, lines, progress ->
                progress ?: (realTimes == null || lines == null)
            }.stateIn(
                    coroutineScope,
                    SharingStarted.WhileSubscribed(),
                    true
            )

    /**
     * Read at the moment an access is selected, in init, so a later navigateWith changes where the
     * next selection navigates.
     */
    private var navigateSearchPlace: (PlaceSelection) -> NavDirections = navigateSearchPlace

    /**
     * Each line with its real times; without real times yet, each line shows with none.
     */
    private val linesList: StateFlow<List<LineState>> =
            combine(stopsLines.filterNotNull(), lastMessages) { lines, realTimes ->
                lineStates(lines, realTimes.orEmpty())
            }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Only line favourites, keyed by itemId. If two favourites share an itemId, associateBy keeps
     * the last one.
     */
    private val lineFavorites: Flow<Map<String, Favorite>> = favorites
            .map { favorites -> favorites.filterIsInstance<Favorite.Line>().associateBy { it.itemId } }

    /**
     * Lines that are favourites; each line appears in exactly one of the two lists.
     */
    private val favoriteLinesList: StateFlow<List<LineWithRealTimeUiModel>> =
            combine(linesList, lineFavorites) { lines, favorites ->
                lines.mapNotNull { line ->
                    favorites[line.lineId()]?.let { favorite -> toUiModel(line, favorite) }
                }
            }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Complement of favoriteLinesList.
     */
    private val otherLinesList: StateFlow<List<LineWithRealTimeUiModel>> =
            combine(linesList, lineFavorites) { lines, favorites ->
                lines.filter { line -> line.lineId() !in favorites }.map { line -> toUiModel(line, null) }
            }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * The itineraries of the opened line, in the line's colours, the opened one selected.
     */
    private val itinerariesList: StateFlow<List<ServiceSelectorUi>> = combine(
            itinerariesTimetable,
            openedLineTab,
            stopsLines.filterNotNull(),
            openedLineTimetable,
    ) { itineraries, openedTab, lines, lineId ->
        val line = lines.firstOrNull { it.serverId == lineId }
        // Colours fall back to 0 when the opened line id matches none of the stop's lines. Only
        // the item whose index equals openedLineTab is marked selected.
        itineraries.mapIndexed { index, itinerary ->
            ServiceSelectorUi(
                ColorWrapper.Color(line?.lineColor ?: 0),
                ColorWrapper.Color(line?.lineTextColor ?: 0),
                itinerary.tripsHeadsign,
                index == openedTab,
            )
        }
    }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Written by onStopAccessSelected, showMessage and onBackPressed. Setting null clears the
     * selection, and that causes no camera move or navigation.
     */
    private val mutableSelectedAccess = MutableStateFlow<StopAccessModel?>(null)

    /**
     * An eager mirror of mutableSelectedAccess. Its .value is read synchronously by onBackPressed
     * and by the initial marker state.
     */
    private val selectedAccess: StateFlow<StopAccessModel?> =
            mutableSelectedAccess.stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Built with the default constructor, so it is a rendezvous channel: each send in init
     * suspends until the UI receives from moveCameraEvents.
     */
    private val moveCamera: Channel<MoveCamera> = Channel()

    /**
     * Exposes only the receiving side, so the UI can consume camera moves but cannot send them.
     */
    override val moveCameraEvents: ReceiveChannel<MoveCamera> get() = moveCamera

    /**
     * Marks an access as selected by id match. Eager, so the list is ready before the UI
     * subscribes.
     */
    private val stopAccesses: StateFlow<List<StopAccessUiModel>> =
            combine(selectedStop, selectedAccess) { stop, selected ->
                stop.accesses.map { access ->
                    StopAccessUiModel(access.id, access.name, access.latitude, access.longitude, access.type, access.id == selected?.id)
                }
            }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Hands the given use case and scope straight to getMapLayersMarkers.
     */
    override fun getDefaultMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
    ): StateFlow<MapMarkersState> = getMapLayersMarkers(getMapMarkersUseCase, coroutineScope)

    /**
     * Built once at construction from the constructor's marker use case and comingFromSubscreen.
     * mapMarkers reads its .value, so it must be declared before mapMarkers.
     */
    private val stopMarkers: StateFlow<MapMarkersState> =
            getSubscreenMarkers(getMapMarkersUseCase, coroutineScope, comingFromSubscreen)

    /**
     * stop is combined only as a trigger: addAccessMarkers reads stop.value itself, so a newly
     * loaded stop re-adds its access markers. The initial value is computed synchronously from the
     * current marker state and selection.
     */
    private val mapMarkers: StateFlow<MapMarkersState> =
            combine(stopMarkers, selectedAccess, stop) { state, access, _ -> addAccessMarkers(state, access) }
                    .stateIn(
                            coroutineScope,
                            SharingStarted.WhileSubscribed(),
                            addAccessMarkers(stopMarkers.value, selectedAccess.value)
                    )

    /**
     * Sits after every flow it uses, since Kotlin runs init blocks and property initializers in
     * textual order.
     */
    init {
        // Runs once per view model: it waits for the first non-null stop, then centres the camera
        // on it.
        coroutineScope.launch {
            val stop = selectedStop.first()
            // Suspends until the UI receives the move, because the channel has no buffer.
            moveCamera.send(MoveCamera(Location(stop.latitude, stop.longitude), true))
        }

        // Every non-null selection, whether from onStopAccessSelected or showMessage, centres the
        // camera on that access.
        mutableSelectedAccess.filterNotNull().onEach { access ->
            moveCamera.send(MoveCamera(Location(access.latitude, access.longitude), true))
        }.launchIn(coroutineScope)

        // Reads the property when an access is chosen, so navigateWith changes this navigation.
        selectedAccess.filterNotNull()
                .map { access ->
                    PlaceSelection(access.name, Location(access.latitude, access.longitude), null)
                }
                .onEach { placeSelection ->
                    navigation.navigate(this.navigateSearchPlace(placeSelection))
                }
                .launchIn(coroutineScope)

        // The header of the timetable follows the opened itinerary.
        combine(itinerariesTimetable, openedLineTab) { itineraries, tab -> itineraries.getOrNull(tab) }
                .filterNotNull()
                .onEach { lineNameHeader.value = it.tripsHeadsign }
                .launchIn(coroutineScope)

        // Tracked once per view model, when the first real times arrive; if they never arrive,
        // the event is never sent.
        coroutineScope.launch {
            // Waits for the first non-null real-time map; with no stop or no lines, this coroutine
            // stays suspended.
            val realTimes = lastMessages.filterNotNull().first()
            val stop = selectedStop.first()
            // The flag reports whether that first answer held any entries.
            tracker.onEvent(ServicesEvent.StopDetailRealtimesResults(StopId(stop.stopId), realTimes.isNotEmpty()))
        }
    }

    /**
     * Null for any display that is not a FullLine. Such lines never match a favourite, so they
     * always land in otherLinesList.
     */
    private fun LineState.lineId(): String? = (display as? LineState.FullLine)?.value?.id

    /**
     * Builds one list row from a line state. The timetable times are left empty, and favoriteUi is
     * null unless a favourite is passed.
     */
    private fun toUiModel(line: LineState, favorite: Favorite?): LineWithRealTimeUiModel {
        // Lines known only by their code get an empty id, which onLineClicked skips.
        val info = (line.display as? LineState.FullLine)?.value
        // Only the two real-time variants carry a second arrival; any other state yields null,
        // which realTimesText receives as is.
        val secondArrival = when (line) {
            is LineState.RealtimeAndLine -> line.secondArrival
            is LineState.RealtimeOnly -> line.secondArrival
            else -> null
        }
        // A passed favourite is always shown as saved.
        val favoriteUi = if (favorite != null) FavoriteUi(true, favorite) else null
        return LineWithRealTimeUiModel(
                id = info?.id.orEmpty(),
                name = TextWrapper.Literal(info?.name.orEmpty()),
                destination = TextWrapper.Literal(line.display.getStopId()),
                serverDestination = TextWrapper.Literal((line as? LineState.TimedLineState)?.serverDestination.orEmpty()),
                firstRealTime = line.formatDistance(),
                secondRealTime = realTimesText(secondArrival, false),
                nextTimetableTime = TextWrapper.Literal(""),
                nextSecondTimetableTime = TextWrapper.Literal(""),
                realTimeNotAvailable = line !is LineState.TimedLineState,
                hasAlerts = info?.hasAlerts ?: false,
                lineIcon = line.lineIcon(),
                lineColor = line.display.lineColor(),
                lineTextColor = line.display.textColor(),
                favoriteUi = favoriteUi,
                shortName = line.display.getTitle(),
        )
    }

    /** Adds the markers of the current stop's accesses, highlighting the selected one. */
    fun addAccessMarkers(state: MapMarkersState, access: StopAccessModel?): MapMarkersState {
        // The parameter only picks which marker is highlighted; the access list itself comes from
        // the current stop.
        val selectedAccessId = access?.id
        // Before the stop loads, stop.value is null, so an empty list is merged and the state
        // keeps only its own markers.
        val accessMarkers = stop.value?.accesses.orEmpty().map { stopAccess -> stopAccess.toMapMarker(selectedAccessId) }
        return state.mergeMarkers(accessMarkers)
    }

    /**
     * Passing null clears the selection. A non-null value triggers the camera move and the search
     * navigation started in init.
     */
    override fun onStopAccessSelected(model: StopAccessModel?) {
        mutableSelectedAccess.value = model
    }

    /**
     * Tracks the click first, then rebuilds a StopAccessModel from the row, dropping its selected
     * flag. Setting the value starts the same camera move and navigation as onStopAccessSelected.
     */
    override fun showMessage(message: StopAccessUiModel) {
        tracker.onEvent(ServicesEvent.StopDetailStationAccessClick)
        mutableSelectedAccess.value = StopAccessModel(message.id, message.name, message.latitude, message.longitude, message.type)
    }

    /**
     * Affects only navigations that happen after this call.
     */
    override fun navigateWith(direction: (PlaceSelection) -> NavDirections) {
        navigateSearchPlace = direction
    }

    /**
     * Returns the same flow as observeIsFavorite.
     */
    override fun observeFavorite(): StateFlow<Boolean> = isFavorite

    override fun observeIsFavorite(): StateFlow<Boolean> = isFavorite

    override fun observeUiModel(): StateFlow<StopDetailUiModel> = stopHeaderData

    /**
     * Returns the stop's favourite state, not a location.
     */
    override fun observeMapLocation(): Flow<FavoriteUi?> = favorite

    /**
     * The init collector overwrites this title as soon as the itineraries or the tab emit a
     * non-null itinerary.
     */
    override fun showTitle(title: String) {
        lineNameHeader.value = title
    }

    override fun observeTitle(): StateFlow<String> = lineNameHeader

    override fun observeServices(): StateFlow<List<ServicesTimetable>> = timetableData

    override fun observeTabs(): StateFlow<List<TabData>> = getTabs

    /**
     * An index past the last itinerary gives an empty services list and leaves the title
     * unchanged, because getOrNull returns null.
     */
    override fun selectTab(index: Int) {
        openedLineTab.value = index
    }

    /**
     * Favourite lines only; observeLineItems returns the rest.
     */
    override fun observeLines(): StateFlow<List<LineWithRealTimeUiModel>> = favoriteLinesList

    override fun observeLineItems(): StateFlow<List<LineWithRealTimeUiModel>> = otherLinesList

    override fun observeRealTimeLines(): StateFlow<List<StopDetailTimetableLineUiModel>> = linesTimetableList

    /**
     * Returns the opened line's itinerary selectors.
     */
    override fun observeAlerts(): StateFlow<List<ServiceSelectorUi>> = itinerariesList

    override fun observeAccesses(): StateFlow<List<StopAccessUiModel>> = stopAccesses

    override fun observeTimetableLoading(): StateFlow<Boolean> = isLoadingTimeTable

    override fun observeTimetableError(): StateFlow<Boolean> = showTimeTableError

    /**
     * Calls refreshMarkers, which has an empty body in this class.
     */
    override fun refresh3() = refreshMarkers()

    /**
     * Forces isLiveDataLoading to true until showContent runs.
     */
    override fun showProgress() {
        progress.value = true
    }

    /**
     * Resets to null, so loading again follows the data, not the value false.
     */
    override fun showContent() {
        progress.value = null
    }

    /**
     * Hides the current timetable error and any later one.
     */
    override fun hideError() {
        errorHidden.value = true
    }

    override fun observeLoading(): StateFlow<Boolean> = isLiveDataLoading

    override fun observeStop(): Flow<Stop> = selectedStop

    /** The sheet keeps no saved state of its own. */
    private val state = SavedStateHandle()

    /**
     * Returns the one handle created with this view model.
     */
    override fun observeState(): SavedStateHandle = state

    /**
     * The from and to arguments are ignored; this behaves like a route click toward the stop's
     * coordinates.
     */
    override fun openRoute(from: String, to: String) = onRouteNavigateClicked()

    /**
     * Reports the map-centred flag, not any data loading.
     */
    override val isLoading: StateFlow<Boolean> get() = mapCentered

    override fun getMarkerUpdates(): Flow<MapVisibleRegion?> = showDistance

    /**
     * Stop markers with the access markers merged in.
     */
    override fun getMarkerState(): StateFlow<MapMarkersState> = mapMarkers

    override fun refreshMarkers() {}

    /**
     * Only tracks the event; the tab state is not changed here.
     */
    override fun onTimetableTabClicked() {
        tracker.onEvent(ServicesEvent.StopDetailTabTimetableClick)
    }

    /**
     * Opening a line always starts at its first itinerary.
     */
    override fun onTimetableLineSelected(lineId: String) {
        openedLineTimetable.value = lineId
        // Without this reset, a tab index from the previous line would carry over. For example,
        // tab 2 with a newly opened line that has one itinerary would show empty services and keep
        // the old title.
        openedLineTab.value = 0
    }

    override fun onLineClicked(lineId: String, destination: String) {
        // Lines without an id do not navigate; the click is tracked either way.
        if (lineId.isNotBlank()) {
            navigation.navigate(lineTrackingIntentGenerator(LineId(lineId), destination))
        }
        tracker.onEvent(ServicesEvent.StopDetailLineLinkClick)
    }

    /**
     * A non-blank contact email opens as a web link. Otherwise the comment screen opens for the
     * loaded stop, flagged when comingFromSubscreen is Other; with no stop loaded yet, nothing
     * happens.
     */
    override fun onCommentClicked() {
        if (fetchContactUrls.value.email.isNotBlank()) {
            intentLauncher.emit(IntentData.WebLink(fetchContactUrls.value.email))
        } else {
            stop.value?.let { stop ->
                navigation
                        .navigate(
                                onCommentButtonClick(
                                        SendCommentComingFromScreen.StopDetail(
                                                stop.stopId,
                                                Slug(stop.slug),
                                                comingFromSubscreen == ComingFromSubscreen.Other,
                                                stop.code,
                                        )
                                )
                        )
            }
        }
    }

    /**
     * Directions open only once the stop has loaded, but the click is tracked either way.
     */
    override fun onRouteNavigateClicked() {
        stop.value?.let { stop ->
            intentLauncher.emit(IntentData.Directions.CoordinatesDirections(stop.latitude, stop.longitude))
        }

        tracker.onEvent(AnalyticsEvent.GeneralWannagoClick)
    }

    /**
     * Returns true when the press only cleared a selected access, so the caller does not close the
     * screen. With nothing selected it returns false, leaving the press to the caller.
     */
    override fun onBackPressed(): Boolean {
        return if (selectedAccess.value != null) {
            mutableSelectedAccess.value = null
            true
        } else {
            false
        }
    }
}
