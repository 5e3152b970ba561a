package com.ixvolix.transport.around.ui

import androidx.lifecycle.SavedStateHandle

import analytics.events.AnalyticsEvent
import app.around.AroundTransportContract
import around.ServiceSelectorItem
import around.ServicesUiList
import app.obsalor.ObsaLorConfig
import app.obsalor.ObsaLorUrlUseCase
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.ui.savedIntStateFlow
import com.ixvolix.commons.ui.savedStateFlow
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.around.domain.GetSharedServicesByAroundLocationUseCase
import com.ixvolix.transport.around.domain.GetStopsByAroundLocationUseCase
import com.ixvolix.transport.around.domain.GetTransportServiceOperatorItemsForSlugUseCase
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.home.ui.SpecificLayerState
import com.ixvolix.transport.sharedservice.domain.UpdateDynamicDataUseCase
import coroutine.lifecycle.ScopeCanceller
import app.dispatchers.FrontCoroutinesParams
import app.favorites.FavoriteUi
import intents.IntentEmitter
import app.around.AroundListItem
import app.location2.LocationViewModel
import app.map2.MapVisibleRegion
import app.map.markers.MapMarkersState
import app.map.markers.MapMarkersUseCase
import app.map.markers.StopByIdUseCase
import navigation.events.NavigationEvents
import openapp.OpenAppButtonConfig
import requests.AroundSharedServicesParams
import requests.AroundStopsParams
import routes.Route
import screens.MapViewModel
import screens.NavigationController
import screens.StartPicmiViewModel
import sharedservices.GetSharedServiceByIdUseCase
import sharedservices.UpdateSharedServicesUseCase
import app.transport2.AllSlugsLogosUseCase
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import tracking.Tracker
import usecase.UseCase

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@kotlin.OptIn(ExperimentalCoroutinesApi::class)
class AroundDetailViewModelImpl(
    state: SavedStateHandle,
    private val coroutinesParams: FrontCoroutinesParams,
    private val analytics: Tracker,
    private val baseUrl: String,
    transportMode: AroundTransportMode,
    getTransportServiceOperatorItemsForSlugUseCase: GetTransportServiceOperatorItemsForSlugUseCase,
    private val getStopsByAroundLocationUseCase: GetStopsByAroundLocationUseCase,
    getAllSlugsWithIconsAndColorsUseCase: AllSlugsWithIconsAndColorsUseCase,
    private val getSharedServicesByAroundLocationUseCase: GetSharedServicesByAroundLocationUseCase,
    getAllSlugsLogosUseCase: AllSlugsLogosUseCase,
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    private val location: StateFlow<Location?>,
    cameraPosition: Location?,
    private val navigator: NavigationEvents,
    private val navControllerGetter: () -> NavigationController,
    private val navToStopDetail: (StopId) -> Route,
    private val intentEmitter: IntentEmitter,
    private val updateDynamicDataUseCase: UpdateDynamicDataUseCase,
    private val updateSharedServicesUseCase: UpdateSharedServicesUseCase,
    private val getStopUseCase: StopByIdUseCase,
    private val getSharedServiceByIdUseCase: GetSharedServiceByIdUseCase,
    private val getAllServiceSlugsForSlugUseCase: ServiceSlugsForSlugUseCase,
    getMapMarkersUseCase: MapMarkersUseCase,
    private val mapVisibleRegion: Flow<MapVisibleRegion>,
    private val areClustersVisible: StateFlow<Boolean>,
    private val isRootScreen: Boolean,
    private val navToLineStopDetail: ((LineId, StopId, String) -> Route)?,
    savedState: AroundDetailSavedState,
    private val currentLocationViewModel: LocationViewModel,
    private val startObtatiaViewModel: StartPicmiViewModel,
    getObsaLorUrlUseCase: ObsaLorUrlUseCase

) : ScopeCanceller(coroutinesParams), AroundTransportContract, MapViewModel,
    LocationViewModel by currentLocationViewModel, StartPicmiViewModel by startObtatiaViewModel {

    // Resolved on first navigation, not at construction.
    private val navigationController by lazy { navControllerGetter() }

    // Cast to StateFlow so openRoutePlanner can read the current URL synchronously through value.
    @Suppress("UNCHECKED_CAST")
    private val obsaLorConfig = getObsaLorUrlUseCase(Unit) as StateFlow<ObsaLorConfig>

    // Mode comes from the constructor, while the selected index comes from the saved state. The
    // index serves as the default for selectedServiceState.
    private val initialState = AroundDetailSavedState(transportMode, savedState.selectedService)

    private val transportModeState = MutableStateFlow(transportMode)

    // Reports false until the first subscriber starts the sharing.
    private val isCarMode = transportModeState
        .map { it == AroundTransportMode.Car }
        .stateIn(scope, SharingStarted.WhileSubscribed(), false)

    private val transportModeIndexFlow = transportModeState.map { it.ordinal }

    // Set to true whenever the list has to go back to its initial position
    private val listResetRequest = MutableStateFlow(true)

    private val listReset = listResetRequest.flatMapLatest {
        flowOf(it)
    }

    private val cameraPositionState =
        savedStateFlow(state, scope, "aroundDetail_cameraPosition_key", cameraPosition)

    // Camera position wins over the device location, and the constructor's camera position is the
    // last fallback. The result can still be null, so the stop and shared-service queries drop
    // nulls.
    private val aroundLocation = combine(cameraPositionState, location) { position, current ->
        position ?: current ?: cameraPosition
    }

    // The mode's slug is first expanded to all its service slugs. flatMapLatest drops the previous
    // mode's query as soon as the mode changes.
    private val operatorItems = transportModeState.flatMapLatest { mode ->
        getAllServiceSlugsForSlugUseCase(mode.slug).flatMapLatest { slugs ->
            getTransportServiceOperatorItemsForSlugUseCase(slugs)
        }
    }.flowOn(coroutinesParams.dispatchers.default())
        .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    // Unlike operatorItems, this asks only for the mode's own slug.
    private val operatorServices = transportModeState.flatMapLatest { mode ->
        getTransportServiceOperatorItemsForSlugUseCase(listOf(mode.slug))
    }.stateIn(scope, SharingStarted.WhileSubscribed(), null)

    // Stays null until both operator lists have emitted, and isLoading reads that null as loading.
    // Eagerly keeps it collecting even when no screen observes it.
    private val services = combine(operatorItems, operatorServices) { items, operators ->
        if (items == null || operators == null) null else items to operators
    }.stateIn(scope, SharingStarted.Eagerly, null)

    private val isLoading = services.map { it == null }

    private val slugsWithIconsAndColors = getAllSlugsWithIconsAndColorsUseCase(Unit)
        .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    private val slugLogos: Flow<Map<Slug, ThemedIcon>> = getAllSlugsLogosUseCase(Unit)

    private val selectedServiceState =
        savedIntStateFlow(state, scope, "aroundDetail_selectedService_key", initialState.selectedService)

    private val categoryServices = combine(transportModeState, services) { mode, services ->
        mode to services
    }

    // Null until services and slug icons are both loaded. selectedSlugs relies on that null to
    // signal that no selection exists yet.
    private val nullableServicesSelector = combine(
        categoryServices, services, selectedServiceState, slugsWithIconsAndColors
    ) { categoryServices, services, selectedIndex, slugs ->
        if (services == null || slugs == null) null
        else ServiceSelectorItem.fromServices(categoryServices, selectedIndex, slugs, baseUrl)
    }

    // A restored or stale index can match no item. Only while the mode is still the one the screen
    // opened with, the selection falls back to index 0. Writing the index makes
    // nullableServicesSelector emit again with the corrected selection.
    private val servicesSelectorModel = nullableServicesSelector
        .filterNotNull()
        .onEach { items ->
            if (items.none { it.isSelected } && transportModeState.value == transportMode) {
                selectedServiceState.value = 0
            }
        }
        .distinctUntilChanged()

    // Takes the first slug of the first selected item. handleOperatorClickAnalytics tracks it only
    // when it changes.
    private val selectedSlug = servicesSelectorModel
        .map { items -> items.first { it.isSelected }.slugs.first() }
        .distinctUntilChanged()

    private val openAppButtonConfig: StateFlow<OpenAppButtonConfig?> =
        combine(servicesSelectorModel, services) { items, services ->
            services?.let { OpenAppButtonConfig.from(getSelectedSlugs(items), it) }
        }.stateIn(scope, SharingStarted.WhileSubscribed(), null)

    private val isLayerSelected = MutableStateFlow(false)

    // Car mode always hides the layer button, whatever the toggle says.
    private val layerButtonState = combine(transportModeState, isLayerSelected) { mode, selected ->
        when {
            mode == AroundTransportMode.Car -> SpecificLayerState.Hidden
            selected -> SpecificLayerState.Selected
            else -> SpecificLayerState.Unselected
        }
    }.stateIn(scope, SharingStarted.WhileSubscribed(), SpecificLayerState.Hidden)

    // Null until the selector is ready, and mapMarkers waits for a non-null list.
    private val selectedSlugs = nullableServicesSelector
        .map { items -> items?.let { getSelectedSlugs(it).map { slug -> slug.value } } }
        .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    private val mapMarkers = selectedSlugs
        .filterNotNull()
        .flatMapLatest { slugs -> getMapMarkersUseCase(slugs) }
        .stateIn(scope, SharingStarted.WhileSubscribed(), MapMarkersState.Empty)

    private val stops = combine(
        servicesSelectorModel, transportModeState, aroundLocation.filterNotNull()
    ) { items, mode, location ->
        getStopsByAroundLocationUseCase(AroundStopsParams(getSelectedSlugs(items), mode, location))
    }.flowOn(coroutinesParams.dispatchers.default())

    // flatMapLatest cancels the running query when the selection, mode or location changes.
    private val sharedServices = combine(
        servicesSelectorModel, transportModeState, aroundLocation.filterNotNull()
    ) { items, mode, location ->
        AroundSharedServicesParams(items, mode, location)
    }.flatMapLatest { params ->
        getSharedServicesByAroundLocationUseCase(params)
    }.flowOn(coroutinesParams.dispatchers.default())

    // Emits only once icons, logos and operator items have each emitted at least once.
    private val slugInfo = combine(slugsWithIconsAndColors, slugLogos, operatorItems) { slugs, logos, operators ->
        Triple(slugs, logos, operators)
    }

    // Identical stop results are skipped so they don't rebuild the list. Each rebuilt list asks
    // the list to return to its initial position.
    private val servicesUiList = combine(
        stops.distinctUntilChanged(), sharedServices, aroundLocation, slugInfo
    ) { stops, sharedServices, location, slugInfo ->
        ServicesUiList.from(stops, sharedServices, location, slugInfo, baseUrl)
    }.onEach {
        listResetRequest.value = true
    }.flowOn(coroutinesParams.dispatchers.default())
        .stateIn(scope, SharingStarted.Eagerly, ServicesUiList.Loading)

    private val favoriteSharedServices = sharedServices.mapLatest { services ->
        services.map { it.id }
    }

    private val favorites = getFavoritesUseCase(Unit)

    // Only favorites whose id appears among the shared services currently around are kept.
    private val favoriteUiList = combine(favoriteSharedServices, favorites) { ids, favorites ->
        favorites.filter { it.id in ids }.map { FavoriteUi(it) }
    }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    // replay = 1 keeps the last clicked id. favoriteSelected can then resolve it whenever
    // favoriteUiList emits or is later subscribed.
    private val selectedFavoriteId = MutableSharedFlow<SharedServiceId>(replay = 1)

    private val isFavoriteSelected = MutableStateFlow(false)

    // Emits only while the clicked id is present in the current favorites list.
    private val favoriteSelected = combine(selectedFavoriteId, favoriteUiList) { id, favorites ->
        favorites.firstOrNull { it.id == id }
    }.filterNotNull()

    private val favoriteIcons = favoriteUiList.mapLatest { favorites ->
        favorites.associate { it.id.value to it.icon }
    }

    private val isFavorite = favoriteUiList.mapLatest { favorites ->
        favorites.associate { it.id.value to it.isFavorite }
    }

    private val operatorClickEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1).asSharedFlow()

    init {
        // A saved-state value that was restored keeps priority. A null one, for example after
        // onBackPressed cleared it, is reseeded with the constructor's camera position.
        cameraPositionState.compareAndSet(null, cameraPosition)
        handleOperatorClickAnalytics()
    }

    private fun handleOperatorClickAnalytics() {
        selectedSlug
            .onEach { slug -> analytics.track(AnalyticsEvent.OperatorClick(slug.value)) }
            .launchIn(scope)
    }

    private fun getSelectedSlugs(items: List<ServiceSelectorItem>): List<Slug> =
        items.filter { it.isSelected }.flatMap { item ->
            when (item) {
                is ServiceSelectorItem.Group -> item.slugs
                is ServiceSelectorItem.Single -> listOf(Slug(item.slug))
            }
        }

    override fun observeOperatorClicks(): SharedFlow<Unit> = operatorClickEvents

    override fun observeIsCarMode(): StateFlow<Boolean> = isCarMode

    override fun onFavoriteClick(id: String) {
        isFavoriteSelected.value = true
        selectedFavoriteId.tryEmit(SharedServiceId(id))
    }

    override fun onFavoriteDismissed() {
        isFavoriteSelected.value = false
    }

    // The saved index refers to the previous mode's selector list, so it is reset to 0 together
    // with the mode.
    override fun onTransportModeSelected(mode: AroundTransportMode) {
        scope.launch(coroutinesParams.dispatchers.default()) {
            transportModeState.value = mode
            selectedServiceState.value = 0
        }
    }

    // Clears the selection and camera position so the next opening starts from the defaults.
    override fun onBackPressed(): Boolean {
        selectedServiceState.value = 0
        cameraPositionState.value = null
        return false
    }

    override fun observeServicesUiList() = servicesUiList

    override fun fetchAroundItemAndNav(item: AroundListItem) {
        scope.launch {
            val stop = getStopUseCase(item.stopId)
            navigator.navigate(navigationController, navToStopDetail(stop.id))
        }
    }

    override fun observeIsFavoriteSelected(): StateFlow<Boolean> = isFavoriteSelected

    override fun observeOpenAppButtonConfig(): StateFlow<OpenAppButtonConfig?> = openAppButtonConfig

    override fun observeFavoriteSelected(): Flow<FavoriteUi> = favoriteSelected

    // A new service changes the list contents, so the list is sent back to its initial position.
    override fun onServiceSelected(index: Int) {
        selectedServiceState.value = index
        listResetRequest.value = true
    }

    override fun observeIsFavorite(): Flow<Map<String, Boolean>> = isFavorite

    override fun onLayerButtonClick() {
        isLayerSelected.value = !isLayerSelected.value
    }

    // With a current location of 41.40, 2.19 and a destination of 41.38, 2.17, the result is url +
    // "?fromPlace=41.4,2.19&toPlace=41.38,2.17". Without a current location both coordinates are
    // empty, giving "fromPlace=,".
    override fun openRoutePlanner(destination: Location) {
        val url = obsaLorConfig.value.url
        val latitude = currentLocationViewModel.currentLocation.value?.latitude?.toString() ?: ""
        val longitude = currentLocationViewModel.currentLocation.value?.longitude?.toString() ?: ""
        intentEmitter.emit(
            IntentData.OpenUrl(
                url + "?fromPlace=" + latitude + "," + longitude +
                    "&toPlace=" + destination.latitude + "," + destination.longitude
            )
        )
        analytics.track(AnalyticsEvent.PlanRouteClick)
    }

    override fun cancel() {
        scope.cancel()
    }

    override fun observeAreClustersVisible(): StateFlow<Boolean> = areClustersVisible

    override fun observeFavoriteIcons(): Flow<Map<String, Int>> = favoriteIcons

    override fun observeLayerButtonState(): StateFlow<SpecificLayerState> = layerButtonState

    override fun observeSelectedSlugs(): StateFlow<List<String>?> = selectedSlugs

    override fun observeServicesSelector(): Flow<List<ServiceSelectorItem>> = servicesSelectorModel

    override fun observeMapVisibleRegion(): Flow<MapVisibleRegion> = mapVisibleRegion

    override fun observeTransportMode(): MutableStateFlow<AroundTransportMode> = transportModeState

    override fun observeIsLoading(): Flow<Boolean> = isLoading

    // Slugs are saved as an empty list if the selector has not produced items yet.
    override fun saveState(): AroundSavedState {
        return AroundDetailSavedState(
            transportMode = transportModeState.value,
            selectedService = selectedServiceState.value,
            selectedSlugs = selectedSlugs.value ?: emptyList()
        )
    }

    override fun observeMapMarkers(): StateFlow<MapMarkersState> = mapMarkers

    override fun openNavigation(location: Location) {
        // Only Car mode passes a travel mode, and every other mode leaves it unset.
        val travelMode = when (transportModeState.value) {
            AroundTransportMode.Car -> IntentData.TravelMode.Driving
            else -> null
        }
        intentEmitter.emit(IntentData.Maps.Directions(location.latitude, location.longitude, travelMode))
        analytics.track(AnalyticsEvent.OpenMapsClick)
    }

    override fun observeListReset(): Flow<Boolean> = listReset

    override fun observeTransportModeIndex(): Flow<Int> = transportModeIndexFlow

    override fun onDismiss() {
    }

    override fun onMapLoaded() {
    }

}
