/*
 * Builds the around sheet for one transport mode, driven by a handful of state flows in the
 * inherited coroutineScope. The mode selects the operator services, which, with the icon map and
 * the saved section index, become the sections; the selected sections' slugs then drive the listed
 * rows, the map markers and the background jobs that update shared-service data. The rows are
 * stops for public transport and shared services for any other mode, measured from an on-screen
 * location override, else the live location, else the camera position. refresh() bumps a counter
 * to rerun the row query. A tap on a row navigates through navigation events for stops, or through
 * the marker click listener for shared services, using the stations recorded when the list was
 * built.
 */
package com.ixvolix.transport.around.ui

import androidx.lifecycle.SavedStateHandle

import app.analytics3.ServicesEvent
import app.around.AroundDefaults
import app.around.AroundListItem
import app.around.AroundTransportContract
import app.dispatchers.FrontCoroutinesParams
import app.favorites.FavoriteUi
import app.home.map.MarkerClickListener
import app.home.map.TrackingController
import app.layers.MapLayers
import app.map.markers.MapFilter
import app.map.markers.MapMarkersState
import app.map.markers.MapMarkersUseCase
import app.map.markers.StopByIdUseCase
import app.map2.MapVisibleRegion
import app.stop.StopUi
import app.stop.TransportModeItems
import app.transport.model.TransportNode
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.ui.getAutoSaveFlow
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.around.domain.AroundSearchParams
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.around.domain.GetStopsByAroundLocationUseCase
import com.ixvolix.transport.around.domain.GetTransportServiceOperatorItemsForSlugUseCase
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.domain.models.TransportStopType
import com.ixvolix.transport.home.ui.SpecificLayerState
import com.ixvolix.transport.utils.distanceToLocation
import coroutine.lifecycle.ScopeCanceller
import androidx.navigation.NavDirections
import navigation.events.NavigationEvents
import tracking.Tracker
import usecase.UseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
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
import kotlin.math.roundToInt
import app.sharedservices.SlugFlowUseCase
import app.stations.model.Station
import app.transport2.AllSlugsLogosUseCase
import com.ixvolix.transport.around.domain.GetSharedServicesByAroundLocationUseCase
import com.ixvolix.transport.sharedservice.domain.UpdateDynamicDataUseCase
import com.ixvolix.transport.utils.toMapMarker
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import sharedservices.AroundLocationParams
import util.buildSharedServiceUi

/**
 * The around sheet of one transport mode: the mode's services as sections, and the stops of the
 * selected ones near the location, nearest first.
 */
@kotlin.OptIn(ExperimentalCoroutinesApi::class)
internal class AroundDetailViewModelImpl(
    state: SavedStateHandle,
    private val coroutinesParams: FrontCoroutinesParams,
    private val analytics: Tracker,
    transportMode: AroundTransportMode,
    getTransportServiceOperatorItemsForSlugUseCase: GetTransportServiceOperatorItemsForSlugUseCase,
    private val getStopsByAroundLocationUseCase: GetStopsByAroundLocationUseCase,
    getAllSlugsWithIconsAndColorsUseCase: AllSlugsWithIconsAndColorsUseCase,
    private val location: StateFlow<Location?>,
    cameraPosition: Location?,
    private val navControllerGetter: () -> MarkerClickListener?,
    private val getStopUseCase: StopByIdUseCase,
    getMapMarkersUseCase: MapMarkersUseCase,
    private val mapVisibleRegion: Flow<MapVisibleRegion>,
    private val areClustersVisible: StateFlow<Boolean>,
    private val isRootScreen: Boolean,
    savedState: AroundDetailSavedState,
    trackingController: TrackingController,
    private val navigationEvents: NavigationEvents,
    private val initialDataDirections: (StopId) -> NavDirections,
    private val getSharedServicesByAroundLocationUseCase: GetSharedServicesByAroundLocationUseCase,
    getAllSlugsLogosUseCase: AllSlugsLogosUseCase,
    private val updateDynamicDataUseCase: UpdateDynamicDataUseCase,
    private val updateSharedServicesUseCase: SlugFlowUseCase,
) : ScopeCanceller(coroutinesParams), AroundTransportContract, TrackingController by trackingController {

    /**
     * Resolved on first use, so the getter runs only when a shared-service row is tapped; a null
     * result makes that tap do nothing.
     */
    private val navigationController by lazy { navControllerGetter() }

    /**
     * The single source of the current mode: setTransportMode writes it, and the operator items,
     * sections, rows and load jobs all re-evaluate from it.
     */
    private val transportModeState = MutableStateFlow(transportMode)

    /**
     * The selected section index, kept in the SavedStateHandle under this key and seeded from
     * savedState.selectedService; it indexes the services followed by the trailing "All" category.
     */
    private val selectedServiceState =
        state.getAutoSaveFlow(coroutineScope, "aroundDetail_selectedService_key", savedState.selectedService)

    // A location set from the screen wins over the live one, and the constructor's camera position
    // is the last fallback.
    private val locationOverride = MutableStateFlow<Location?>(null)

    /**
     * Example: override null and live location null gives cameraPosition; if that is null too,
     * null is emitted and the items flow filters it out, so no rows are queried.
     */
    private val aroundLocation = combine(locationOverride, location) { override, current ->
        override ?: current ?: cameraPosition
    }

    /**
     * Used only as a trigger: each refresh() increments it, so the items combine emits again even
     * when mode, slugs and location are unchanged.
     */
    private val refreshRequests = MutableStateFlow(0)

    // flatMapLatest drops the previous mode's query as soon as the mode changes.
    private val operatorItems = transportModeState.flatMapLatest { mode ->
        getTransportServiceOperatorItemsForSlugUseCase(Slug(mode.categoryKey))
    }.flowOn(coroutinesParams.dispatchers.cpu)
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Maps a Slug to a pair of icon (first) and color (second); it stays null until loaded, and
     * sections and stopRows wait for it.
     */
    private val slugsWithIconsAndColors = getAllSlugsWithIconsAndColorsUseCase(Unit)
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * The mode's services sorted by slug, then one "All" category holding them all. The index
     * counts across both, so index 0 selects the first service; null until services and icons have
     * loaded.
     */
    private val sections: StateFlow<List<AroundListItem>?> = combine(
        transportModeState, operatorItems, selectedServiceState, slugsWithIconsAndColors
    ) { mode, services, index, icons ->
        if (services == null || icons == null) null
        else {
            // Example: slugs "b" and "a" give index 0 "a", 1 "b", 2 All; index 2 selects All. An
            // index outside that range selects nothing, and selectedSlugs becomes an empty list.
            val serviceItems = services.sortedBy { it.slug }.map { service ->
                AroundListItem.Service(
                    slug = service.slug,
                    name = service.name,
                    icon = icons[Slug(service.slug)]?.first ?: ThemedIcon.createEmpty(),
                    color = icons[Slug(service.slug)]?.second ?: ThemedColor.createWhite(),
                    isSelected = false
                )
            }
            (serviceItems + allCategory(mode, services)).mapIndexed { i, item -> item.withSelected(i == index) }
        }
    }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Requires the mode to appear in TransportModeItems.transportModes, since first throws
     * NoSuchElementException when no entry matches.
     */
    private fun allCategory(mode: AroundTransportMode, services: List<TransportNode.Service2>) =
        AroundListItem.Category(
            slugs = services.map { Slug(it.slug) },
            name = TextWrapper.Resource(R.string.transport_shared_services_all),
            icon = TransportModeItems.transportModes.first { it.transportMode == mode }.icon,
            isSelected = false
        )

    /**
     * Selecting "All" yields every service's slug, and selecting one service yields its own slug;
     * the value is null while sections are null.
     */
    private val selectedSlugs: StateFlow<List<String>?> = sections
        .map { items -> items?.filter { it.isSelected }?.flatMap { it.slugs }?.map { it.value } }
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Starts true, is set true before each row query and goes false at each emission of that
     * query's rows.
     */
    private val loading = MutableStateFlow(true)

    /**
     * Logos for shared-service rows; sharedServiceRows suspends until this is non-null.
     */
    private val slugLogos = getAllSlugsLogosUseCase(Unit).stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /** The shared services the list shows, by id, so that a row opens its own. */
    private var listedStations: Map<String, Station> = emptyMap()

    /**
     * Public transport lists the stops of the selected services; the other modes their shared services (stations,
     * vehicles, geo points), nearest first, which follow the stored data as it is refreshed.
     */
    private val items: StateFlow<List<StopUi>> = combine(
        transportModeState, selectedSlugs.filterNotNull(), aroundLocation.filterNotNull(), refreshRequests
    ) { mode, slugs, location, _ -> Triple(mode, slugs, location) }
        .flatMapLatest { (mode, slugs, location) ->
            loading.value = true
            // Chosen by category key: any mode but public transport gets a shared-service stream
            // that keeps emitting as stored data changes, while public transport gets a flow that
            // emits one list and completes.
            val rows = if (mode.categoryKey != "cat-transport-public") sharedServiceRows(slugs, location)
            else flow { emit(stopRows(getStopsByAroundLocationUseCase(AroundSearchParams(location, slugs)), location)) }
            // An empty result is shown as AroundDefaults.defaultServices, so after loading
            // observers see that list rather than an empty one.
            rows.onEach { loading.value = false }.map { it.ifEmpty { AroundDefaults.defaultServices } }
        }.flowOn(coroutinesParams.dispatchers.cpu)
        .stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Each emission waits for logos and operator items, records the stations by id and builds one
     * row each, naming it after the operator with the same slug, or null if none matches; a built
     * value that is not a StopUi is dropped.
     */
    private fun sharedServiceRows(slugs: List<String>, location: Location): Flow<List<StopUi>> =
        getSharedServicesByAroundLocationUseCase(AroundLocationParams(location, slugs.map(::Slug))).map { stations ->
            val logos = slugLogos.filterNotNull().first()
            val services = operatorItems.filterNotNull().first()
            // Replaced on every emission, so a tap resolves only against the latest list; a row
            // from an older list whose id is gone is ignored.
            listedStations = stations.associateBy { it.id.id }
            stations.mapNotNull { station ->
                buildSharedServiceUi(station, location, logos, services.firstOrNull { it.slug == station.slug }?.name) as? StopUi
            }
        }

    /** The selected services' data is loaded (and its dynamic part kept fresh) while they are listed. */
    private var loadJobs: List<Job> = emptyList()

    /**
     * Suspends until the icon map has loaded; a slug missing from it gets an empty icon and a
     * white color.
     */
    private suspend fun stopRows(stops: List<Stop>, location: Location): List<StopUi> {
        val icons = slugsWithIconsAndColors.filterNotNull().first()
        return stops.map { stop ->
            // Walking time at 1.4 m/s, as the home map's walking circles use.
            val minutes = (stop.distanceToLocation(location) / 1.4 / 60).roundToInt()
            // Example: a stop 840 m away gives 840 / 1.4 = 600 s, / 60 = 10, so "10".
            StopUi.Stop2(
                id = stop.stopId,
                name = stop.name,
                code = stop.code,
                routeConnections = stop.connections,
                distanceInTime = minutes.toString(),
                color = icons[Slug(stop.slug)]?.second ?: ThemedColor.createWhite(),
                icon = icons[Slug(stop.slug)]?.first ?: ThemedIcon.createEmpty(),
                isBus = stop.transportStopType == TransportStopType.Bus,
            )
        }
    }

    /**
     * WhileSubscribed runs the marker query only while getMarkerState is collected, and a new slug
     * list cancels the previous marker flow.
     */
    private val markers: StateFlow<MapMarkersState> = selectedSlugs.filterNotNull()
        .flatMapLatest { slugs -> getLayersMarkers(getMapMarkersUseCase, coroutineScope, slugs, !isRootScreen) }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), MapMarkersState.EmptyMarkers.EMPTY)

    /**
     * Starts Hidden, and resetLayer puts it back there.
     */
    private val layerState = MutableStateFlow<SpecificLayerState?>(SpecificLayerState.Hidden)

    private val aroundLayers = MutableStateFlow<MapLayers?>(null)

    init {
        // Runs again on each mode change or change of slug set. It cancels the previous jobs
        // first, so only the current selection is updated, and starts no jobs for public
        // transport. Otherwise it starts two jobs per selected service; for example "All" over
        // three services gives six.
        combine(transportModeState, selectedSlugs.filterNotNull().distinctUntilChanged()) { mode, slugs -> mode to slugs }
            .onEach { (mode, slugs) ->
                loadJobs.forEach { it.cancel() }
                // Waits for the operator items, then keeps only the selected services, whose
                // dataTypeOptions feed the dynamic-data update.
                val services = operatorItems.filterNotNull().first().filter { it.slug in slugs }
                loadJobs = if (mode.categoryKey == "cat-transport-public") emptyList() else services.flatMap { service ->
                    listOf(
                        coroutineScope.launch { updateSharedServicesUseCase(Slug(service.slug)) },
                        coroutineScope.launch { updateDynamicDataUseCase(Slug(service.slug) to service.dataTypeOptions) },
                    )
                }
            }.launchIn(coroutineScope)
        // A service chosen after the first selection is reported with its slug.
        selectedSlugs.filterNotNull().distinctUntilChanged().drop(1)
            .onEach { slugs -> slugs.firstOrNull()?.let { analytics.onEvent(ServicesEvent.AroundOperatorClick(it)) } }
            .launchIn(coroutineScope)
    }

    /**
     * Always true.
     */
    override val observeMapReady: StateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Counts only StopUi.Stop2 rows, so shared-service rows add nothing to the count.
     */
    override val observeCount: Flow<Int?> = items.map { rows -> rows.count { it is StopUi.Stop2 } }

    override val observeItems: Flow<List<StopUi>> = items

    /**
     * Each slug appears in its service row and in All, and maps to true if either is selected.
     * Example: with All selected every slug is true; with only "a" selected, only "a" is.
     */
    override val observeFilters: Flow<Map<String, Boolean>> =
        sections.filterNotNull().map { list -> list.flatMap { item -> item.slugs.map { it.value to item.isSelected } }.groupBy({ it.first }, { it.second }).mapValues { (_, flags) -> flags.any { it } } }

    // The saved index refers to the previous mode's sections, so it goes back to 0 with the mode.
    override fun setTransportMode(mode: AroundTransportMode?) {
        // A null mode is ignored, leaving the mode and the selection unchanged.
        mode ?: return
        transportModeState.value = mode
        selectedServiceState.value = 0
    }

    override val observeTransportMode: StateFlow<AroundTransportMode> = transportModeState

    /**
     * Always a single empty map.
     */
    override val observeCounts: Flow<Map<String, Int?>> = flowOf(emptyMap())

    override fun setSelectedTab(index: Int) {
        // No range check; an out-of-range index selects no section, which empties the selected
        // slugs and the rows' query.
        selectedServiceState.value = index
    }

    /**
     * A stop row opens the stop's detail, through the home sheet's marker click, as a marker tap does.
     */
    /** A stop row opens the stop's full screen, as the first commit's fetchAroundItemAndNav does. */
    override fun onItemSelected(item: StopUi) {
        // Stop2 rows come only from stopRows, so they carry a stop id for the detail screen.
        if (item is StopUi.Stop2) {
            openStopDetail(item.id)
            return
        }
        // A shared service's row opens its detail sheet, as a tap on its marker does.
        val station = listedStations[item.id] ?: return
        // Uses the icon map's current value, or an empty map if it has not loaded yet.
        navigationController?.onMarkerClicked(item, station.toMapMarker(slugsWithIconsAndColors.value.orEmpty(), emptyList()))
    }

    override val observeRouteInfo: Flow<FavoriteUi?> = flowOf(null)

    override fun refresh() {
        // Increments the counter; flatMapLatest in items then cancels any query in flight and
        // starts a new one.
        refreshRequests.value++
    }

    override val observeLoading: StateFlow<Boolean> = loading

    // Taxi is the only mode with the ride buttons.
    override val observeOffline: Flow<Boolean> = TaxiModeFlow(transportModeState)

    override val observeSections: Flow<List<AroundListItem>> = sections.filterNotNull()

    override val observeMessages: StateFlow<List<String>> = MutableStateFlow(emptyList())

    /** Opens the stop's full screen (nav_to_stop_detail), over the sheet that lists it. */
    override fun openStopDetail(stopId: String?) {
        // A null id does nothing; otherwise the id is wrapped in StopId and turned into directions
        // by the constructor's function.
        stopId?.let { navigationEvents.navigate(initialDataDirections(StopId(it))) }
    }

    /**
     * Writing null drops the override, so the live location and then the camera position apply
     * again.
     */
    override fun onLocationChanged(location: Location?) {
        locationOverride.value = location
    }

    override fun updateLocation(location: Location?) {
        // Same effect as onLocationChanged; both write the one override.
        locationOverride.value = location
    }

    override val observeVisible: Flow<Boolean> = loading

    /**
     * The slugs come from the current sections, so they are empty while the sections have not
     * loaded.
     */
    override fun saveState(): AroundDetailSavedState = AroundDetailSavedState(
        selectedTransportMode = transportModeState.value,
        selectedService = selectedServiceState.value,
        selectedSlugs = selectedSlugs.value.orEmpty()
    )

    override val isLoading: StateFlow<Boolean> get() = areClustersVisible

    override fun refreshMarkers() {}

    /**
     * Returns the visible-region flow given to the constructor as is.
     */
    override fun getMarkerUpdates(): Flow<MapVisibleRegion?> = mapVisibleRegion

    override fun getMarkerState(): StateFlow<MapMarkersState> = markers

    // Clears the selection so the next opening starts from the first service.
    override fun onBackPressed(): Boolean {
        selectedServiceState.value = 0
        return false
    }

    /**
     * Does not use this class's selected slugs; builds markers through getMapLayersMarkers from
     * the use case and scope passed in.
     */
    override fun getDefaultMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
    ): StateFlow<MapMarkersState> = getMapLayersMarkers(getMapMarkersUseCase, coroutineScope)

    override fun observeAroundLayers(): StateFlow<MapLayers?> = aroundLayers

    override fun observeLayerState(): StateFlow<SpecificLayerState?> = layerState

    override fun resetLayer() {
        layerState.value = SpecificLayerState.Hidden
    }
}
