package com.ixvolix.transport.detail.ui

import analytics.events.AnalyticsEvent
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.routes.PlaceSelection
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.domain.models.StopAccessModel
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import com.ixvolix.transport.utils.toMapMarker as stopToMapMarker
import coroutine.lifecycle.ScopedViewModel
import app.dispatchers.FrontCoroutinesParams
import navigation.events.ScreenResultHandler
import app.favorites.FavoriteUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.location2.LocationViewModel
import app.map2.MapConfiguration
import app.map.markers.MapMarkersState
import androidx.navigation.NavDirections as NavigationDirection
import api.result.Result2 as Result
import api.result.Selection
import app.stop.StopAccessUiModel
import app.stop.StopDetailView
import tracking.Tracker
import usecase.UseCase as SyncUseCase
import usecase.UseCase
import usecase.UseCase2
import app.location2.getLocationResultKeys
import navigation.events.NavigationEvents
import utils.markSelectedIn

/**
 * Joins the stop detail and location delegates into one screen model and handles the log-in and
 * location screen results.
 */
class PublicServiceDetailViewModelWrapper(
    coroutineContext: FrontCoroutinesParams,
    private val navigator: Tracker,
    private val stopDetailDelegate: StopDetailView,
    private val locationDelegate: LocationViewModel,
    private val logInUseCase: UseCase2<Unit, Result<Unit, Selection<AuthenticationErrors>>>,
    navigationDirection: (PlaceSelection) -> NavigationDirection,
    private val stopId: String,
    private val stopLoader: UseCase2<StopId, Stop>,
    slugsUseCase: SyncUseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>>,
) : ScopedViewModel(coroutineContext), StopDetailView by stopDetailDelegate, LocationViewModel by locationDelegate,
    ScreenResultHandler, HomeSubscreenViewModel {

    init {
        // Runs before the flows below are built, because init blocks and property initializers run
        // in source order.
        navigateWith(navigationDirection)
    }

    /**
     * Every key here except "GO_TO_LOG_IN" is passed on to the location delegate.
     */
    private val screenResultKeys = getLocationResultKeys() + listOf("GO_TO_LOG_IN")
    private val slugIcons = slugsUseCase(Unit)
    /**
     * Null means no local choice yet, so the marker falls back to the favorite state from the map
     * location.
     */
    private val selectedSlugsState = MutableStateFlow<Boolean?>(null)

    /**
     * Nothing is emitted until the slug icons are non-null. Any change in the three inputs loads
     * the stop again.
     */
    private val mapMarkers = combine(
        slugIcons.filterNotNull(),
        selectedSlugsState.stateIn(coroutineScope, SharingStarted.Eagerly, null),
        observeMapLocation().filterNotNull(),
    ) { slugs: Map<Slug, Pair<ThemedIcon, ThemedColor>>, isFavorite: Boolean?, mapToLocationData: FavoriteUi ->
        val markerSelected = isFavorite ?: mapToLocationData.isFavorite

        // If the stop cannot be loaded, the map shows no markers.
        stopLoader(StopId(stopId))?.let {
            val marker = it.stopToMapMarker(slugs)
            val selectedMarker = marker.copy(markerKey = marker.markerKey.withFavorite(markerSelected))
            MapMarkersState.Markers(listOf(selectedMarker), 1)
        } ?: MapMarkersState.EmptyMarkers.EMPTY
    }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), MapMarkersState.EmptyMarkers.EMPTY)

    val mapConfiguration =
        observeGranted().mapLatest {
            MapConfiguration(locationEnabled = it == true)
        }

    private val stopAccessState = MutableStateFlow<StopAccessModel?>(null)

    /**
     * Started eagerly so the chosen access is kept even while nothing collects it.
     */
    private val selectedStopAccess = stopAccessState
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Emits an empty list until the first stop arrives.
     */
    private val stopAccesses = combine(observeStop(), selectedStopAccess) { stop, access: StopAccessModel? ->
        access?.id.markSelectedIn(stop.accesses)
    }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    override fun showMessage(access: StopAccessUiModel) {
        // Each call replaces the earlier choice, so only one access is selected at a time.
        stopAccessState.value =
            StopAccessModel(access.id, access.name, access.latitude, access.longitude, access.type)
    }

    override fun observeAccesses(): StateFlow<List<StopAccessUiModel>> {
        return stopAccesses
    }

    override val resultKeys: List<String> get() {
        return screenResultKeys
    }

    override fun refresh() {
        stopDetailDelegate.refresh3()
    }

    override fun setResult(key: String, result: ScreenResult) {
        when (key) {
            // A positive answer to the log-in dialog starts the log-in flow
            "GO_TO_LOG_IN" -> {
                // The result for this key must be a DialogResult.Binary, or the cast throws.
                if ((result as DialogResult.Binary).isPositive) {
                    coroutineScope.launch {
                        logInUseCase(Unit)
                    }
                    // Sent right away, without waiting for the log-in to finish.
                    navigator.onEvent(AnalyticsEvent.GeneralAddFavoriteRegisterClick)
                }
            }

            else -> locationDelegate.onScreenResult(key, result)
        }
    }

    override fun getMarkerState(): StateFlow<MapMarkersState> {
        return mapMarkers
    }

    /** Takes back navigation for the full screen's back button; set by the constructor that TransportModule27 calls. */
    private var navigationEvents: NavigationEvents? = null

    /**
     * The parameters by the names that TransportModule27 gives them: the stop's id comes as a StopId and the
     * back button's navigation with them.
     */
    constructor(
        frontCoroutinesParams: FrontCoroutinesParams,
        tracker: Tracker,
        public_service_detail: StopDetailView,
        locationViewModel: LocationViewModel,
        loginUseCaseGetter: UseCase2<Unit, Result<Unit, Selection<AuthenticationErrors>>>,
        showRouteDirectionsFromStopDetail: (PlaceSelection) -> NavigationDirection,
        stopIdFlow: StopId,
        stopByIdUseCase: UseCase2<StopId, Stop>,
        allSlugsWithIconsAndColorsUseCase: SyncUseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>>,
        navigationEvents: NavigationEvents,
    ) : this(
        frontCoroutinesParams, tracker, public_service_detail, locationViewModel, loginUseCaseGetter,
        showRouteDirectionsFromStopDetail, stopIdFlow.id, stopByIdUseCase, allSlugsWithIconsAndColorsUseCase,
    ) {
        this.navigationEvents = navigationEvents
    }

    // What the full stop screen (PublicServiceDetailFragment) reads besides the sheet's StopDetailView.

    /** The stop's marker on the map; the screen adds the markers of the stop's accesses to it. */
    val stopInfo: StateFlow<MapMarkersState> get() = mapMarkers

    /** The access chosen in the list or on the map; the screen moves the camera to it. */
    val selectedAccess: StateFlow<StopAccessModel?> get() = selectedStopAccess

    /** Where a tap on an access marker puts its access. */
    val markerSelection: MutableStateFlow<StopAccessModel?> get() = stopAccessState

    /** The star's state as the screen set it last (null: as the stop's favourite says). */
    val isFavorite: MutableStateFlow<Boolean?> get() = selectedSlugsState

    private val stopFavorite = observeMapLocation().stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /** The stop as a favourite, for the screen's view event. */
    fun favoriteUi(): Flow<FavoriteUi> = stopFavorite.filterNotNull()

    /** The stop as a favourite now, what the star adds or removes (null until the stop is loaded). */
    val currentFavorite: FavoriteUi? get() = stopFavorite.value

    fun onBackClicked() {
        navigationEvents?.navigateBack()
    }
}
