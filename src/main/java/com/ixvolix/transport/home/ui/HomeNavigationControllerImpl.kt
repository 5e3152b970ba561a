/*
 * Drives the home screen's bottom sheet from one shared navigation value. User actions such as
 * marker taps, search results, map clicks and back presses write a new HomeNavigationParcelable
 * into navigationState. screenState turns each distinct value into a HomeSheetState via
 * createScreen, cancelling the previous sheet first. Other flows derive from screenState and the
 * map layer list: back and expansion flags, sticky camera, layer overlays and bike lane and ZBE
 * visibility. The `current` pair is state shared by the screenState mapper, cancel() and
 * navigateBack, and it must be built before screenState because its stateIn initial value reads
 * it.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.SavedStateHandle

import app.stop.StopUi

import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.sharedservices.SharedServiceInfo
import com.ixvolix.commons.sharedservices.SharedServiceLocationType as SharedServiceType
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.search.domain.SearchMode

import app.analytics3.AnalyticsEvent as ClickEvent
import app.analytics3.ScreenEvent

import favorites.model.FavouritesListUiData

import history.comingFromSubscreen

import app.home.map.ComingFromProvider
import app.home.map.HomeMapActions
import app.home.map.HomeSheetState
import app.home.map.HomeViewModelFactory
import app.home.map.SheetDismissListener
import app.home.map.StopAccessListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

// import layers.SelectedLayer

import maputils.toLocation

import tracking.Tracker

import usecase.UseCase

/**
 * navigationState is passed in and written by every navigation action here. location is handed to
 * detail view models as a live flow, while userLocation is only read once, when an around sheet is
 * built.
 */
internal class HomeNavigationControllerImpl(
    scope: CoroutineScope,
    private val analytics: Tracker,
    private val navigationState: MutableStateFlow<HomeNavigationParcelable>,
    private val provider: HomeViewModelFactory,
    private val state: SavedStateHandle,
    private val location: StateFlow<Location?>,
    private val userLocation: StateFlow<Location?>,
    getMapLayersUseCase: UseCase<Unit, Flow<List<String>>>,
) : HomeMapActions {

    // Current navigation state together with the screen built for it
    private var current: Pair<HomeNavigationParcelable, HomeSheetState> =
        Pair(navigationState.value, createScreen(navigationState.value))

    /**
     * The mapper rebuilds only when the new navigation value differs by equality from
     * current.first, so re-setting an equal state keeps the same view model. Eager sharing makes
     * sheets get built on each change even with no collector. Because the initial value is
     * current.second, the first emission of the unchanged starting state reuses that instance
     * instead of creating a second one.
     */
    override val screenState: StateFlow<HomeSheetState> = navigationState.map { navigation ->
        if (navigation != current.first) {
            // The outgoing sheet is cancelled before its replacement is created, so its work stops
            // before the new view model starts.
            current.second.cancel()
            current = Pair(navigation, createScreen(navigation))
        }
        current.second
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        current.second,
    )

    /**
     * Only the Search sheet counts as expanded; every other sheet reports false.
     */
    override val isSheetExpanded: StateFlow<Boolean> = screenState.map { screen ->
        screen is HomeSheetState.Search
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        false,
    )


    /**
     * Returns null unless the current navigation state implements ComingFromProvider. The result
     * is used to carry an earlier origin into shared-service detail history.
     */
    private fun getComingFromSubscreen(): ComingFromSubscreen? {
        return (navigationState.value as? ComingFromProvider)?.comingFrom
    }

    /**
     * Same rule as isNavigationOpen: false only on the Root sheet. Both are cold maps, recomputed
     * for each collector.
     */
    override val backEnabled: Flow<Boolean> = screenState.map { screen ->
        screen !is HomeSheetState.Root
    }

    override val isNavigationOpen: Flow<Boolean> = screenState.map { screen ->
        screen !is HomeSheetState.Root
    }

    /**
     * Runs the layer use case only while something collects these flows, and starts from an empty
     * list, so every layer flag below begins as false.
     */
    private val layers = getMapLayersUseCase(Unit)
        .stateIn(scope, SharingStarted.WhileSubscribed(), emptyList())

    @OptIn(ExperimentalCoroutinesApi::class)
    override val isSatelliteModeEnabled: Flow<Boolean> = layers.mapLatest { layers ->
        layers.contains("satellite_type")
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private val isZbeAreaSelected = layers.stateIn(scope, SharingStarted.WhileSubscribed(), emptyList())
        .mapLatest { layers ->
            layers.any { it == "zbe_area" }
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    private val isBikeLineSelected = layers.stateIn(scope, SharingStarted.WhileSubscribed(), emptyList())
        .mapLatest { layers ->
            layers.any { it == "bike_line" }
        }

    /**
     * A buffer of one lets onSearchResultSelected call tryEmit without suspending while a
     * collector is busy. With no collector, the event is simply dropped.
     */
    private val cameraEventsFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override val cameraEvents: SharedFlow<Unit>
        get() = cameraEventsFlow

    /**
     * Bike lanes show only when the "bike_line" layer is selected and the current sheet's view
     * model does not implement ShouldHideMapLabels. For example, a selected layer under such a
     * sheet yields false.
     */
    override val isBikeLaneDisplayed: Flow<Boolean> = combine(screenState, isBikeLineSelected) { currentScreen, isSelected ->
        val currentViewModel = currentScreen.viewModel
        isSelected && currentViewModel !is ShouldHideMapLabels
    }

    /**
     * Goes back one level through navigateBack instead of jumping straight to Root.
     */
    override fun dismissSheetAction() {
        navigateBack()
    }

    override val isZbeAreaDisplayed: Flow<Boolean> = combine(screenState, isZbeAreaSelected) { currentScreen, isSelected ->
        val currentViewModel = currentScreen.viewModel
        isSelected && currentViewModel !is ShouldHideMapLabels
    }

    /**
     * Follows the layerState flow of whichever sheet is current, switching when the sheet changes,
     * and maps null to Hidden. The initial value is read synchronously from the sheet present at
     * construction.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val specificLayer: StateFlow<SpecificLayerState> = screenState.flatMapLatest {
        it.layerState
    }.map { it ?: SpecificLayerState.Hidden }.stateIn(
        scope,
        SharingStarted.WhileSubscribed(),
        screenState.value.layerState.value ?: SpecificLayerState.Hidden,
    )

    // Waits for layers.SelectedLayer and a sheet state exposing its selected layer (neither in
    // the build yet):
    // @OptIn(ExperimentalCoroutinesApi::class)
    // override val currentMapLayer: StateFlow<SelectedLayer?> = screenState.flatMapLatest {
    //     it.selectedLayer
    // }.stateIn(
    //     scope,
    //     SharingStarted.WhileSubscribed(),
    //     null,
    // )

    @OptIn(ExperimentalCoroutinesApi::class)
    override val isCameraSticky: StateFlow<Boolean> = screenState.map {
        it.isSticky
    }.stateIn(
        scope,
        SharingStarted.WhileSubscribed(),
        false,
    )

    /**
     * Tapping the marker whose detail is already open closes the sheet to Root, acting as a
     * toggle. Any other tap opens a detail chosen by the marker's tag type, and tags of other
     * types do nothing. Detail states match by marker id, while Place matches its selectedPlace
     * against the tag by equality.
     */
    override fun selectMarker(clickedMarker: MapMarker) {
        val currentState = navigationState.value
        when {
            currentState is HomeNavigationParcelable.PublicServiceDetail && currentState.selection.id == clickedMarker.id ->
                dismissSheet()

            currentState is HomeNavigationParcelable.DynamicStaticSharedServiceDetail && currentState.selection.id == clickedMarker.id ->
                dismissSheet()

            currentState is HomeNavigationParcelable.DynamicSharedServiceDetail && currentState.selection.id == clickedMarker.id ->
                dismissSheet()

            currentState is HomeNavigationParcelable.GeoPointSharedServiceDetail && currentState.selection.id == clickedMarker.id ->
                dismissSheet()

            currentState is HomeNavigationParcelable.Place && currentState.selectedPlace == clickedMarker.tag ->
                dismissSheet()

            else -> when (val tag = clickedMarker.tag) {
                is Searchable.Place ->
                    navigationState.value = HomeNavigationParcelable.Place(
                        location = clickedMarker.position.toLocation(),
                        selectedPlace = tag,
                    )

                is Stop -> {
                    // History is derived from the sheet shown before this change. Passing null
                    // carries no earlier origin forward.
                    navigationState.value = HomeNavigationParcelable.PublicServiceDetail(
                        selection = clickedMarker,
                        history = comingFromSubscreen(screenState.value, null),
                    )
                }

                is SharedServiceInfo -> {
                    showSharedServiceDetail(clickedMarker)
                }
            }
        }
    }

    /**
     * Setting Root makes screenState cancel the current sheet and build a fresh root view model.
     */
    override fun dismissSheet() {
        navigationState.value = HomeNavigationParcelable.Root
    }

    override fun onMapClicked() {
        // A sticky sheet ignores map clicks. Otherwise the view model may consume the click:
        // onBackPressed returning true keeps the sheet open, and only false closes it. Because of
        // short-circuiting, onBackPressed is not called at all for sticky sheets.
        if (!screenState.value.isSticky && !screenState.value.viewModel.onBackPressed()) {
            dismissSheet()
        }
    }

    override fun onSearchResultSelected(item: Searchable?, marker: MapMarker?) {
        // Both the item and its marker are required; if either is null, nothing happens and no
        // camera event fires.
        if (item == null || marker == null) return
        // The camera event is emitted before navigation changes. Items that are not a Place open
        // public service detail.
        cameraEventsFlow.tryEmit(Unit)
        when (item) {
            is Searchable.Place -> {
                navigationState.value = HomeNavigationParcelable.Place(
                    location = marker.position.toLocation(),
                    selectedPlace = item,
                )
            }

            else -> showPublicServiceDetail(marker)
        }
    }

    override fun onSearchCleared() {
        dismissSheet()
    }

    /**
     * Forwarded only when the current view model implements StopAccessListener; otherwise the
     * selection is ignored.
     */
    override fun selectStopAccess(stopAccess: StopAccessModel) {
        (screenState.value.viewModel as? StopAccessListener)?.onStopAccessSelected(stopAccess)
    }

    override fun onAroundTransportModeChanged(selection: AroundTransportMode) {
        // Each mode change opens a fresh around detail with selectedService reset to 0 and no
        // slugs, then logs the mode's category key.
        navigationState.value = HomeNavigationParcelable.AroundDetail(
            transportMode = selection,
            selectedService = 0,
            selectedSlugs = emptyList(),
        )
        analytics.onEvent(ClickEvent.AroundServicesClick(selection.categoryKey))
    }

    /**
     * Does not move the camera here; it only notifies the current view model when that view model
     * implements SheetDismissListener.
     */
    override fun zoomToUserLocation() {
        (screenState.value.viewModel as? SheetDismissListener)?.onDismiss()
    }

    override fun moveCameraTo(location: MapLatLng) {
        val latLng = location.toLocation()
        // Builds a place holding only the map point's coordinates, with blank id, title and
        // address.
        val place = Searchable.Place("", "", "", latLng.latitude, latLng.longitude)
        navigationState.value = HomeNavigationParcelable.Place(latLng, place)
    }

    override fun resetCamera() {
        // The guard keeps a second call while Search is open from rebuilding the search view model
        // and logging the click again.
        if (navigationState.value !is HomeNavigationParcelable.Search) {
            navigationState.value = HomeNavigationParcelable.Search(SearchMode.All)
            analytics.onEvent(ClickEvent.HomeStationSearchClick)
        }
    }

    override fun openFavorites() {
        navigationState.value = HomeNavigationParcelable.Favorites
        analytics.onEvent(ClickEvent.HomeFavoritesClick)
    }

    /**
     * Cancels only the current sheet. The screenState and derived flows keep running in the scope
     * given to the constructor.
     */
    override fun cancel() {
        current.second.cancel()
    }

    /**
     * Maps each navigation state to its sheet, building the view model through the factory. Root,
     * Place, Favorites, Search and AroundDetail report a screen event when built; the three
     * shared-service details and public service detail report none. this.state refers to the
     * SavedStateHandle, since the parameter shadows it.
     */
    private fun createScreen(state: HomeNavigationParcelable): HomeSheetState {
        return when (state) {
            HomeNavigationParcelable.Root -> {
                val viewModel = provider.createRootSheetViewModel()
                analytics.onScreen(ScreenEvent.HomeScreen)
                HomeSheetState.Root(viewModel)
            }

            is HomeNavigationParcelable.PublicServiceDetail -> {
                HomeSheetState.PublicServiceDetail(
                    provider.createPublicServiceViewModel(
                        state.selection,
                        location,
                        state.history,
                    ),
                    state.selection,
                )
            }

            is HomeNavigationParcelable.Place -> {
                HomeSheetState.Place(
                    provider.createPlaceDetailViewModel(
                        state.location,
                        state.selectedPlace,
                        this.state,
                        state.transportMode,
                        state.selectedService,
                        state.selectedSlugs,
                    ),
                    state.location,
                    state.selectedPlace,
                ).also {
                    analytics.onScreen(ScreenEvent.PlaceDetail(state.location))
                }
            }

            HomeNavigationParcelable.Favorites -> {
                val viewModel = provider.createFavoritesViewModel()
                analytics.onScreen(ScreenEvent.FavoritesScreen)
                HomeSheetState.Favorites(viewModel)
            }

            is HomeNavigationParcelable.Search -> {
                val viewModel = provider.createSearchViewModel()
                HomeSheetState.Search(viewModel, state.searchMode)
                    .also { analytics.onScreen(ScreenEvent.GeneralSearchScreen) }
            }

            is HomeNavigationParcelable.AroundDetail -> {
                // userLocation.value is a snapshot taken at build time, so later user movement
                // does not reach this view model through this argument.
                val aroundViewModel = provider.createAroundViewModel(
                    state.transportMode,
                    this.state,
                    location,
                    userLocation.value,
                    state.selectedService,
                    state.selectedSlugs,
                    true,
                )
                HomeSheetState.AroundDetail(aroundViewModel, state.transportMode)
                    .also { analytics.onScreen(ScreenEvent.AroundDetail(state.transportMode.categoryKey)) }
            }

            is HomeNavigationParcelable.DynamicStaticSharedServiceDetail -> {
                val viewModel = provider.createSharedServiceViewModel(
                    state.selection,
                    location,
                    state.history,
                )
                HomeSheetState.DynamicStaticSharedServiceDetail(viewModel, state.selection)
            }

            is HomeNavigationParcelable.DynamicSharedServiceDetail -> {
                val viewModel = provider.createSharedServiceViewModel(
                    state.selection,
                    location,
                    state.history,
                )
                HomeSheetState.DynamicSharedServiceDetail(viewModel, state.selection)
            }

            is HomeNavigationParcelable.GeoPointSharedServiceDetail -> {
                val viewModel = provider.createSharedServiceViewModel(
                    state.selection,
                    location,
                    state.history,
                )
                HomeSheetState.GeoPointSharedServiceDetail(viewModel, state.selection)
            }
        }

    }

    /**
     * Despite its name, this performs the back navigation. It returns false only at Root, where
     * nothing changes.
     */
    override fun isBackEnabled(): Boolean {
        return navigateBack()
    }

    private fun navigateBack(): Boolean {
        // Order matters: the current view model hears onBackPressed before the state change
        // cancels it. Its return value is ignored here, and navigation always moves to whatever
        // resolve() yields for the current state.
        return if (navigationState.value is HomeNavigationParcelable.Root) {
            false
        } else {
            screenState.value.viewModel.onBackPressed()
            navigationState.value = navigationState.value.resolve()
            true
        }
    }

    /**
     * A favourite place is rebuilt as a Searchable.Place from the item's own fields, with
     * coordinates taken from the item rather than the marker. A favourite service opens
     * shared-service detail, and anything else opens public service detail.
     */
    override fun onMarkerSelected(item: FavouritesListUiData, marker: MapMarker) {
        when (item) {
            is FavouritesListUiData.Place -> {
                val place = Searchable.Place(item.id, item.title, item.address, item.latitude, item.longitude)
                navigationState.value = HomeNavigationParcelable.Place(
                    location = marker.position.toLocation(),
                    selectedPlace = place,
                )
            }

            is FavouritesListUiData.Service -> showSharedServiceDetail(marker)

            else -> showPublicServiceDetail(marker)
        }
    }

    override fun onMarkerClicked(item: StopUi, marker: MapMarker) {
        // Only Stop2, Parking, Vehicle and GeoPoint are handled; other StopUi variants leave
        // navigation unchanged.
        when {
            item is StopUi.Stop2 ->
                showPublicServiceDetail(marker)

            item is StopUi.Parking ||
                item is StopUi.Vehicle ||
                item is StopUi.GeoPoint ->
                showSharedServiceDetail(marker)
        }

    }

    private fun showPublicServiceDetail(selection: MapMarker) {
        navigationState.value = HomeNavigationParcelable.PublicServiceDetail(
            selection = selection,
            history = comingFromSubscreen(screenState.value, null),
        )
    }

    /**
     * Does nothing unless the marker's tag is SharedServiceInfo. The service type picks one of
     * three detail states. Each records the current sheet together with any origin already held by
     * the navigation state.
     */
    private fun showSharedServiceDetail(selection: MapMarker) {
        (selection.tag as? SharedServiceInfo)?.let {
            navigationState.value = when (it.type) {
                SharedServiceType.Dynamic -> HomeNavigationParcelable.DynamicSharedServiceDetail(
                    selection = selection,
                    history = comingFromSubscreen(screenState.value, getComingFromSubscreen()),
                )

                SharedServiceType.GeoPoint -> HomeNavigationParcelable.GeoPointSharedServiceDetail(
                    selection = selection,
                    history = comingFromSubscreen(screenState.value, getComingFromSubscreen()),
                )

                SharedServiceType.DynamicStatic ->
                    HomeNavigationParcelable.DynamicStaticSharedServiceDetail(
                        selection = selection,
                        history = comingFromSubscreen(screenState.value, getComingFromSubscreen()),
                    )
            }
        }
    }
}
