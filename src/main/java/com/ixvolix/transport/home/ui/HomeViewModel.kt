/*
 * Drives the home map screen. It turns location, camera moves, the current sheet's markers, zbe
 * areas and the bike-lane layer into drawable map content, and sends clicks and dialog results to
 * navigation, analytics and the objects this class delegates to. Most state is exposed as flows
 * built from use cases and from delegated members such as screenState and specificLayer, so each
 * value recomputes whenever one of its sources emits. Camera events enter through onCameraEvent,
 * which updates a shared MutableStateFlow and a saved position; these feed the restored camera and
 * the distance circles. The init block starts collectors that handle layer requests, toggle zbe
 * areas and restart per-slug update jobs, and onCleared stops the navigation controller.
 */
package com.ixvolix.transport.home.ui

import androidx.annotation.DrawableRes
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.belvotra.R
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.transport.ServiceDataTypeOptions
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.ui.getAutoSaveFlow
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.commons.utils.throttleLatestDynamic
import com.ixvolix.map.wrapper.models.MapCircle
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.map.wrapper.models.MapPatternItem
import com.ixvolix.map.wrapper.models.MapThemedIcon
import com.ixvolix.map.wrapper.models.MarkerIconKey
import com.ixvolix.transport.domain.models.ZbeArea
import app.ui.common.DevicePerformance
import app.ui.common.SignalSource
import core.level
import core.throttleDelayFor
import kotlinx.coroutines.CoroutineScope as AppCoroutineScope
import androidx.navigation.NavDirections as NavigationDirection
import app.dispatchers.FrontCoroutinesParams
import analytics.events.AnalyticsEvent as GeneralEvent
import app.analytics3.AnalyticsEvent as HomeEvent
import app.analytics3.ServicesEvent as SearchEvent
import app.home.map.HomeMapActions
import app.home.map.HomeMapColors
import app.home.map.HomeSheetState as HomeScreenState
import com.ixvolix.map.wrapper.models.MapPolygon
import com.ixvolix.map.wrapper.models.MapTiles
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import app.home.map.MapEventsListener
import app.home.map.SpecificLayerProvider
import viewmodels.SharedServiceViewModel
import app.home.map.TrackingController
import intents.IntentEmitter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import androidx.lifecycle.viewModelScope
import app.map.markers.MapMarkersState
import app.location2.LocationViewModel
import app.map2.MapDrawables
import app.map2.MapMove
import navigation.events.NavigationEvents
import navigation.events.ScreenResultHandler
import org.koin.core.scope.Scope
import api.result.Result2
import api.result.Selection
import app.sharedservices.SlugFlowUseCase
import tracking.Tracker
import usecase.UseCase
import usecase.UseCase2
import coroutine.lifecycle.ScopedViewModel
import app.initialdata.ServiceToggleUseCase
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin

/**
 * Delegated members (screenState, trigger, onScreenResult and others) are forwarded to the
 * injected objects, except trigger, which is overridden below so that drawer clicks are also
 * logged.
 */
class HomeViewModel(
    coroutineScope: AppCoroutineScope,
    state: SavedStateHandle,
    coroutinesParams: FrontCoroutinesParams,
    private val devicePerformance: DevicePerformance,
    getTransportInterestsUseCase: UseCase<Unit, Flow<List<Slug>>>,
    getServicesHierarchyUseCase: UseCase<Unit, Flow<List<Pair<Slug, List<ServiceDataTypeOptions>>>?>>,
    private val updateDynamicDataUseCase: UseCase2<Pair<Slug, List<ServiceDataTypeOptions>>, Unit>,
    private val updateSharedServicesUseCase: SlugFlowUseCase,
    private val isObtatiaOnGoingUseCase: UseCase<Unit, Flow<Boolean>>,
    private val drawerEventHandler: SignalSource,
    private val currentLocationViewModel: LocationViewModel,
    private val startObtatiaViewModel: TrackingController,
    private val navigator: NavigationEvents,
    private val analytics: Tracker,
    private val mapLayersDirections: NavigationDirection,
    private val createMyPlaceDirections: (MyPlace) -> NavigationDirection,
    getAuthStateUseCase: UseCase<Unit, Flow<Any?>>,
    getMyPlacesUseCase: UseCase<Unit, Flow<List<MyPlace>>>,
    private val loginUseCase: UseCase2<Unit, Result2<Unit, Selection<AuthenticationErrors>>>,
    getAllZbeAreasUseCase: UseCase<Unit, Flow<List<ZbeArea>>>,
    private val intentEmitter: IntentEmitter,
    private val mapColors: HomeMapColors,
    private val getFirstAvailableMyPlacePositionUseCase: UseCase2<Unit, Int>,
    private val homeCommandsHandler: MapEventsListener,
    private val cameraMoves: MutableStateFlow<MapMove>,
    private val areClustersVisible: MutableStateFlow<Boolean>,
    scope: Scope,
    private val navigationController: HomeMapActions,
    private val updateZbeAreaUseCase: ServiceToggleUseCase
) : ScopedViewModel(coroutinesParams, coroutineScope, scope),
    ScreenResultHandler,
    SignalSource by drawerEventHandler,
    HomeMapActions by navigationController,
    LocationViewModel by currentLocationViewModel,
    TrackingController by startObtatiaViewModel,
    MapEventsListener by homeCommandsHandler {

    // Holds latitude, longitude and zoom, backed by the SavedStateHandle under
    // MAP_INITIAL_POSITION_KEY. The last settled camera therefore survives process recreation, and
    // DEFAULT_MAP_POSITION is used when nothing has been stored.
    private val mapInitialPosition: MutableStateFlow<Triple<Double, Double, Float>> =
        state.getAutoSaveFlow(coroutineScope, MAP_INITIAL_POSITION_KEY, DEFAULT_MAP_POSITION)

    // Emits the restored camera position once the map reports its first idle camera.
    val cameraPosition: Flow<Triple<Double, Double, Float>> = combine(
        mapInitialPosition,
        cameraMoves.filterIsInstance<MapMove.Idle>()
    ) { initialPosition, _ -> initialPosition }
        .take(1)

    // Orders places by their position field, and mapLatest drops a sort that is still running when
    // a newer list arrives.
    private val listOfPlaces: Flow<List<MyPlace>> =
        getMyPlacesUseCase(Unit).mapLatest { places -> places.sortedBy { it.position } }

    // Any non-null auth state counts as logged in. Sharing is eager so that onCreateMyPlace can
    // read .value at any time, and the value is false until the first auth state arrives.
    private val isAuthenticated: StateFlow<Boolean> = getAuthStateUseCase(Unit)
        .map { authState -> authState != null }
        .stateIn(coroutineScope, SharingStarted.Eagerly, false)

    // Logged-out users get an empty list even when places are stored.
    val places: Flow<List<MyPlace>> = combine(listOfPlaces, isAuthenticated) { places, loggedIn ->
        if (loggedIn) places else emptyList()
    }

    // The user's position and its distance circles show while location is permitted.
    private val isUserLocationVisible: Flow<Boolean> =
        currentLocationViewModel.observeGranted().map { it == true }

    private val searchQuery = MutableStateFlow("")

    // Emits only when the query switches between empty and non-empty, starting with false for the
    // initial empty string.
    val isSearching: Flow<Boolean> = searchQuery.map { it.isNotEmpty() }.distinctUntilChanged()

    private val loggedIn = MutableStateFlow(false)

    // Starts as an empty list, so no per-slug jobs are started in init until the interests emit.
    private val transportInterests: StateFlow<List<Slug>> = getTransportInterestsUseCase(Unit)
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyList())

    private val hasTransportInterests: Flow<Boolean> = transportInterests.map { it.isNotEmpty() }

    // flatMapLatest follows the layers of whichever screen is current, and a null layer state
    // gives an empty marker list.
    val subscreenMarkers: Flow<List<MapMarker>> = screenState.flatMapLatest { it.layers }.map { it?.markers.orEmpty() }

    private val expandedMarker = MutableStateFlow(false)

    // Only the four detail screens listed in selectedMarkers contribute their selection. Each
    // marker's key carries the expandedMarker flag, and the LinkedHashSet keeps insertion order
    // while dropping equal markers.
    val selectedMarker: StateFlow<Set<MapMarker>> =
        combine(screenState, expandedMarker) { screen, isExpanded ->
            screen.selectedMarkers().mapTo(LinkedHashSet()) { it.withFavorite(isExpanded) }
        }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptySet())

    // Set by userMarkers to the size of each non-empty marker list, and starts at 0.
    private val zbeSelected = MutableStateFlow(0)

    // Caps the count at devicePerformance.level; for example, 120 markers with a level of 50 give
    // 50.
    val markerCount: Flow<Int> = zbeSelected.map { minOf(it, devicePerformance.level) }

    // The initial value is computed synchronously from the current count, so markerList's throttle
    // has a delay before the first recomputation.
    private val throttleDelay: StateFlow<Long> = zbeSelected
        .map { throttleDelayFor(devicePerformance.level, it) }
        .stateIn(
            coroutineScope,
            SharingStarted.WhileSubscribed(),
            throttleDelayFor(devicePerformance.level, zbeSelected.value)
        )

    private val zbeAreas: Flow<List<ZbeArea>> = getAllZbeAreasUseCase(Unit)

    // True when the zbe toggle is on or the specific layer is ZbeSelected. The init block also
    // forwards each value to updateZbeAreaUseCase.
    private val isDrawingZbeArea: Flow<Boolean> =
        combine(isZbeAreaDisplayed, specificLayer) { isEnabled, layerState ->
            isEnabled || layerState == SpecificLayerState.ZbeSelected
        }

    private val isDrawingBikeLane: Flow<Boolean> =
        combine(isBikeLaneDisplayed, specificLayer) { isEnabled, layerState ->
            isEnabled || layerState == SpecificLayerState.BikeSelected
        }

    // Drops the areas rather than the flow, so markerList still emits with no polygons when
    // nothing is drawn.
    private val zbeAreasData: Flow<List<ZbeArea>> =
        combine(zbeAreas, isDrawingZbeArea) { areas, isDrawing ->
            if (isDrawing) areas else emptyList()
        }

    // Alpha 0 leaves the bike lane tiles off the map (markerList).
    private val bikeLanesAlpha: Flow<Float> = isDrawingBikeLane.map { isDrawing -> if (isDrawing) 1f else 0f }

    // Recomputed on every camera move as well as on every location change, and run on the cpu
    // dispatcher. Without location visibility, an empty MapDrawables is emitted, which markerList
    // then uses as its base.
    val distanceCirclesDrawables: Flow<MapDrawables> = combine(
        currentLocationViewModel.observeLocation().distinctUntilChanged { old, new -> old == new },
        cameraMoves,
        isUserLocationVisible
    ) { location, mapMove, isVisible ->
        if (isVisible) buildDistanceCircles(this, location, mapMove, false) else MapDrawables()
    }.flowOn(coroutinesParams.dispatchers.cpu)

    // Empty marker lists are filtered out, so markerList keeps the last non-empty set. Because
    // combine waits for every source, markerList emits nothing until a first non-empty list
    // arrives. Each list's size updates zbeSelected, which in turn changes throttleDelay.
    private val userMarkers: Flow<List<MapMarker>> = screenState
        .flatMapLatest { it.viewModel.getMarkerState() }
        .map { state -> (state as? MapMarkersState.Markers)?.markers.orEmpty() }
        .filter { markers -> markers.isNotEmpty() }
        .onEach { markers -> zbeSelected.value = markers.size }

    // Marker updates are throttled according to the device performance and the current marker count.
    val markerList: Flow<MapDrawables> = combine(
        userMarkers,
        distanceCirclesDrawables,
        zbeAreasData,
        bikeLanesAlpha
    ) { markers, distanceCircles, zbeAreas, bikeLanesAlpha ->
        distanceCircles.copy(
            markers = distanceCircles.markers + markers,
            polygons = zbeAreas.flatMap { area ->
                area.coordinates.map { points ->
                    MapPolygon(
                        points = points,
                        color = mapColors.zbeAreaColor,
                        strokeColor = mapColors.zbeAreaStrokeColor,
                        strokeWidth = 5f,
                    )
                }
            },
            tiles = if (bikeLanesAlpha > 0f) listOf(MapTiles.BikeLanes) else emptyList(),
        )
    }.distinctUntilChanged()
        .throttleLatestDynamic(throttleDelay)

    // isGranted must be exactly true; null or false gives false.
    val mapConfiguration: Flow<Boolean> =
        combine(isUserLocationVisible, currentLocationViewModel.observeGranted()) { isVisible, isGranted ->
            isVisible && isGranted == true
        }

    // These keys are routed in setResult; distinct removes any permission key that repeats one of
    // the fixed keys.
    override val resultKeys: List<String> = (listOf(
        "GO_TO_LOG_IN",
        "FAVORITE_RESULT_KEY",
        "user_data_sync_error_dismiss_result"
    ) + permissions).distinct()

    // The button starts hidden. It is also hidden while tracking is ongoing or when there are no
    // transport interests.
    // (A ride in progress shows it as Ongoing, which opens the ride: HomeViewModelObtatiaButtonState.kt.)
    val obtatiaButtonState: StateFlow<ObtatiaButtonState> =
        combine(isObtatiaOnGoingUseCase(Unit), hasTransportInterests) { isOnGoing, hasInterests ->
            obtatiaButtonState(ongoing = isOnGoing, inactive = hasInterests)
        }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), ObtatiaButtonState.Hidden)


    // The one-slot extra buffer lets tryEmit succeed from a click without suspending. A second
    // click while one request is still buffered is dropped, because tryEmit returns false when the
    // buffer is full.
    private val mapLayersRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The sheet shown on the map: the navigation controller's current screen. */
    val sheetState: StateFlow<HomeScreenState> get() = screenState

    // Eager sharing keeps .value current even before the UI subscribes, with false as the value
    // until the source emits.
    val isDrawerOpen: StateFlow<Boolean> =
        isNavigationOpen.stateIn(coroutineScope, SharingStarted.Eagerly, false)

    // The layers button hides while the sheet covers the map.
    val isLayersButtonVisible: Flow<Boolean> = isSheetExpanded.map { !it }

    // The cycle network's legend is offered while its lanes are drawn.
    val isLegendCyclingVisible: Flow<Boolean> = isDrawingBikeLane

    // Exposes the delegated specificLayer as read-only.
    val specificLayerState: StateFlow<SpecificLayerState> get() = specificLayer

    // The camera restored from the saved state, as a map position and zoom.
    val initialPosition: Flow<Pair<MapLatLng, Float>> =
        cameraPosition.map { (latitude, longitude, zoom) -> MapLatLng(latitude, longitude) to zoom }

    fun onLayersClicked() {
        // The collector in init performs the navigation to mapLayersDirections.
        mapLayersRequests.tryEmit(Unit)
    }

    // Calls the overridden trigger, which toggles the drawer and logs HomeMenuClick.
    fun onDrawerClicked() = trigger()

    fun onLocationClicked() = zoomToUserLocation()

    fun onSearchClicked() = resetCamera()

    // Shows an informative dialog that uses the cycling network legend layout.
    fun onLegendCyclingClicked() = navigator.showDialog(
        DialogData.Informative(
            null,
            null,
            R.string.commons_collapse_action_description,
            R.layout.dialog_legend_cycling_network
        )
    )

    fun onFavoritesClicked() = openFavorites()

    fun onObtatiaClicked() = startTracking()

    /** The open-app button shows while a shared service's sheet is open whose operator has an app. */
    val isOpenAppButtonVisible: Flow<Boolean> =
        screenState.flatMapLatest { (it.viewModel as? SharedServiceViewModel)?.hasOperatorApp ?: flowOf(false) }

    // Does nothing when the current screen's view model does not implement SpecificLayerProvider.
    fun onSpecificLayerClicked() = (screenState.value.viewModel as? SpecificLayerProvider)?.resetLayer()

    // Does nothing unless the current sheet belongs to a SharedServiceViewModel.
    fun onOpenAppClicked() = (screenState.value.viewModel as? SharedServiceViewModel)?.openOperatorApp()

    fun onMarkerClicked(marker: MapMarker) = selectMarker(marker)

    // The tapped coordinates are ignored; the parameterless delegated handler does the work.
    fun onMapClicked(latLng: MapLatLng) = onMapClicked()

    // Opens place creation at the pressed point, or the login dialog for logged-out users.
    fun onMapLongClicked(latLng: MapLatLng) = onCreateMyPlace(latLng)

    // Every camera move of the map is shared with the home screen's view models.
    fun onCameraEvent(event: MapMove) {
        // cameraMoves is injected, so every other holder of the same flow sees each move; it also
        // drives the distance circles and cameraPosition.
        cameraMoves.value = event
        // Only idle moves are saved, so the stored position is always a settled camera, never one
        // in the middle of a gesture.
        if (event is MapMove.Idle) {
            mapInitialPosition.value = Triple(
                event.cameraPosition.latLng.latitude,
                event.cameraPosition.latLng.longitude,
                event.cameraPosition.zoom
            )
        }
    }

    // Every other screen type selects nothing.
    private fun HomeScreenState.selectedMarkers(): List<MapMarker> = when (this) {
        is HomeScreenState.PublicServiceDetail -> listOf(selection)
        is HomeScreenState.DynamicStaticSharedServiceDetail -> listOf(selection)
        is HomeScreenState.DynamicSharedServiceDetail -> listOf(selection)
        is HomeScreenState.GeoPointSharedServiceDetail -> listOf(selection)
        else -> emptyList()
    }

    private fun HomeScreenState.isSearch(): Boolean = this is HomeScreenState.Search

    init {
        // Each buffered layers request becomes one navigation to the layers screen.
        mapLayersRequests
            .onEach { navigator.navigate(mapLayersDirections) }
            .launchIn(coroutineScope)

        // Each change in whether zbe areas are drawn is passed to updateZbeAreaUseCase.
        isDrawingZbeArea
            .onEach { isDrawing -> updateZbeAreaUseCase(isDrawing) }
            .launchIn(coroutineScope)

        // Periodic dynamic data updates, one job per service slug.
        val servicesHierarchy = getServicesHierarchyUseCase(Unit)
            .filterNotNull()
            .map { services -> services.toMap() }
        // Both maps are only touched inside the combine lambda below, which runs for one emission
        // at a time.
        val dynamicDataJobs = LinkedHashMap<Slug, Job>()
        val sharedServicesJobs = LinkedHashMap<Slug, Job>()
        // On any change in search state, services hierarchy or interests, all running jobs are
        // cancelled and restarted. For example, interests [A, B] with a hierarchy holding A and C
        // start jobs only for A. Nothing starts until the hierarchy emits a non-null value.
        combine(
            screenState.map { it.isSearch() },
            servicesHierarchy,
            transportInterests
        ) { isSearch, services, interests ->
            dynamicDataJobs.values.forEach { it.cancel() }
            // Clearing after cancelling keeps the maps holding only the jobs of the latest
            // emission.
            dynamicDataJobs.clear()
            sharedServicesJobs.values.forEach { it.cancel() }
            sharedServicesJobs.clear()
            // While the Search screen is shown, no update jobs run.
            if (!isSearch) {
                // Only services the user is interested in get jobs; interests missing from the
                // hierarchy are ignored.
                services.filterKeys { it in interests }.forEach { (slug, options) ->
                    dynamicDataJobs[slug] = viewModelScope.launch { updateDynamicDataUseCase(slug to options) }
                    // Launched in viewModelScope, so these jobs also end when the view model is
                    // cleared.
                    sharedServicesJobs[slug] = viewModelScope.launch { updateSharedServicesUseCase(slug) }
                }
            }
        }.launchIn(viewModelScope + coroutinesParams.dispatchers.cpu)
    }

    // The parent class is cleared first, then the navigation controller is cancelled and the
    // delegated dismiss runs.
    override fun onCleared() {
        super.onCleared()
        navigationController.cancel()
        dismiss()
    }

    // Keeps every field of the marker except the key, which is replaced by its favorite variant.
    private fun MapMarker.withFavorite(isFavorite: Boolean): MapMarker =
        copy(markerKey = markerKey.withFavorite(isFavorite))

    // Selected circles use the satellite variant of the stroke color, and all others use the
    // normal one.
    fun createDistanceCircle(center: MapLatLng, walkingMinutes: Double, isSelected: Boolean): MapCircle {
        val strokeColor =
            if (isSelected) mapColors.distanceCirclesColor.satelliteColor else mapColors.distanceCirclesColor.normalColor
        // Walking distance in meters at 1.4 m/s.
        val radius = round(walkingMinutes * 1.4 * 60)
        // Dashes of 30 alternate with gaps of 10 along the 5-wide stroke.
        val pattern = listOf(MapPatternItem.Dash(30f), MapPatternItem.Gap(10f))
        return MapCircle(center, radius, 5f, strokeColor, strokePattern = pattern)
    }

    // The analytics event at the end is sent on both branches. When logged in, it is sent before
    // the launched navigation has finished.
    fun onCreateMyPlace(at: MapLatLng? = null) {
        // Reads the eagerly shared auth state, so no suspension is needed here.
        if (isAuthenticated.value) {
            viewModelScope.launch {
                // Suspends to find the first free position for the new place.
                val position = getFirstAvailableMyPlacePositionUseCase(Unit)
                // The new place has id 0, the flag icon, a fixed color, an empty tag and address,
                // and true as its isPlaceholder flag, following the argument order used in
                // onMyPlaceSelected.
                val directions = createMyPlaceDirections(
                    MyPlace(
                        0,
                        AddressIcon.Flag.ordinal,
                        -8994729,
                        "",
                        "",
                        position,
                        // The pressed point of a long press on the map (none from the other callers).
                        at?.latitude,
                        at?.longitude,
                        true
                    )
                )
                navigator.navigate(directions)
            }
        } else {
            // Declining leaves the result unhandled beyond setResult's check; accepting is handled
            // under the GO_TO_LOG_IN key in setResult.
            navigator.showDialog(
                DialogData.Binary(
                    positiveButton = R.string.commons_log_in_to_more_benefits_dialog_positive_button,
                    negativeButton = R.string.commons_dialog_no_thanks,
                    layout = R.layout.dialog_login_to_more_benefits,
                    resultKey = "GO_TO_LOG_IN"
                )
            )
        }
        // The event type depends on whether the current screen is Search.
        analytics.onEvent(
            if (screenState.value.isSearch()) {
                SearchEvent.ServicesInformationLayerClick
            } else {
                HomeEvent.HomeAddHighlightedClick
            }
        )
    }

    // Copies every UI field into MyPlace unchanged and opens the same destination used for
    // creating a place.
    fun onMyPlaceSelected(place: MyPlaceUiData.Place) {
        val directions = createMyPlaceDirections(
            MyPlace(
                place.id,
                place.icon,
                place.color,
                place.tag,
                place.address,
                place.position,
                place.lat,
                place.lon,
                place.isPlaceholder
            )
        )
        navigator.navigate(directions)
        analytics.onEvent(
            if (screenState.value.isSearch()) {
                SearchEvent.SearchHighlightedClick
            } else {
                HomeEvent.HomeHighlightedClick
            }
        )
    }

    fun onBackFromMap() {
        (screenState.value.viewModel as? SpecificLayerProvider)?.resetLayer()
        // This event is logged on every call, whatever the current screen is.
        analytics.onEvent(SearchEvent.SearchAddHighlightedClick)
    }

    // Routes results by key, and any key not matched here goes to the delegated onScreenResult.
    override fun setResult(key: String, result: ScreenResult) {
        when (key) {
            "GO_TO_LOG_IN" -> {
                // The cast assumes a DialogResult.Binary; a result of any other type throws
                // ClassCastException.
                if ((result as DialogResult.Binary).isPositive) {
                    // The login result is not inspected here.
                    viewModelScope.launch { loginUseCase(Unit) }
                    analytics.onEvent(GeneralEvent.GeneralAddFavoriteRegisterClick)
                }
            }

            "user_data_sync_error_dismiss_result" -> {
                // Dismissing the sync error dialog stops the map events listener.
                homeCommandsHandler.onStop()
            }

            else -> {
                // This covers FAVORITE_RESULT_KEY and the permission keys as well.
                onScreenResult(key, result)
            }
        }
    }

    // Overrides the delegated SignalSource.trigger, so every drawer trigger through this view
    // model is also logged.
    override fun trigger() {
        drawerEventHandler.trigger()
        analytics.onEvent(HomeEvent.HomeMenuClick)
    }

    companion object {

        private const val MAP_INITIAL_POSITION_KEY = "home_mapInitialPosition_key"
        /**
         * Latitude, longitude and zoom, in the same order that onCameraEvent saves them.
         */
        private val DEFAULT_MAP_POSITION = Triple(41.38702, 2.170043, 16.0f)

        // Places a marker north of the center at the distance walked in the given minutes.
        fun createMarkerWithIcon(
            center: MapLatLng,
            walkingMinutes: Double,
            markerId: String,
            @DrawableRes iconRes: Int
        ): MapMarker {

            // Uses the spherical destination formula with a bearing of due north, so cos(bearing)
            // is 1 and drops out of the formula.
            val degLatRad = Math.toRadians(center.latitude)
            val earthRadiusKm = 6371.0

            val walkingSpeedMetersPerSecond = 1.4
            // Meters are divided by 1000 to give kilometers and then by the earth radius to give
            // radians. For example, 10 minutes gives 0.84 / 6371 ≈ 0.000132 rad, about 0.00755° of
            // latitude.
            val angularDistance = (walkingMinutes * walkingSpeedMetersPerSecond * 60) / 1000 / earthRadiusKm

            val sinDegLatRad = sin(degLatRad)
            val cosAngularDistance = cos(angularDistance)
            val cosDegLatRad = cos(degLatRad)
            val sinAngularDistance = sin(angularDistance)

            // At latitude 0 this reduces to asin(sin d) = d, so the marker moves exactly the
            // angular distance north.
            val newLatRad: Double =
                asin((sinDegLatRad * cosAngularDistance) + (cosDegLatRad * sinAngularDistance))

            // Longitude is unchanged because the move is due north. The distance matches
            // createDistanceCircle's radius, except that the circle's radius is rounded.
            val position = MapLatLng(Math.toDegrees(newLatRad), center.longitude)

            return MapMarker(
                markerId,
                position,
                markerKey = MarkerIconKey.Resource(MapThemedIcon.Resource(iconRes)),
                zIndex = 0f
            )
        }
    }

}
