/*
 * Drives a detail sheet for one selected place. The place is resolved once, from the saved-state
 * handle, from the selected place's id, or by looking up the coordinates, and it is written back
 * to that handle. Title, walking time, favorite, alpha and visibility flows are all derived from
 * that one place flow. Location and around-transport behaviour come from the two injected view
 * models by delegation, while refresh, cancel, saveState and the marker state are overridden to
 * coordinate them. Choosing a transport mode updates a mutable flow and relaunches a job that
 * passes the mode on to the around model.
 */
package com.ixvolix.transport.detail.ui

import androidx.lifecycle.SavedStateHandle
import analytics.events.AnalyticsEvent
import app.around.AroundTransportContract
import com.ixvolix.belvotra.R
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.ui.getNullableAutoSaveFlow
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.around.domain.AroundTransportMode
import com.ixvolix.transport.detail.domain.GetPlacesFromResult
import com.ixvolix.transport.detail.domain.Place
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import com.ixvolix.transport.search.domain.GetPlaceFromCoordinatesUseCase
import com.ixvolix.transport.utils.createPlaceMarker
import contact.ContactUrls
import contact.ContactUrlsFetcher
import androidx.navigation.NavDirections as NavigationDirection
import app.dispatchers.FrontCoroutinesParams
import app.favorites.FavoriteUi
import com.ixvolix.map.wrapper.models.MapLatLng
import geo.distance.PlatformDistanceCalculator
import intents.IntentEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.map.markers.MapMarkersState
import navigation.events.NavigationEvents
import api.result.Result2
import app.analytics3.ServicesEvent
import tracking.Tracker
import app.stop.TransportModeItems
import app.location2.LocationViewModel
import app.language.Cancellable
import coroutine.lifecycle.ScopeCanceller
import kotlin.math.roundToInt

class PlaceDetailViewModel(
    coroutinesParams: FrontCoroutinesParams,
    appScope: CoroutineScope,
    savedstateHandle: SavedStateHandle,
    private val analytics: Tracker,
    private val location: Location,
    getPlaceFromCoordinatesUseCase: GetPlaceFromCoordinatesUseCase,
    getPlacesFromResult: GetPlacesFromResult,
    private val currentLocationViewModel: LocationViewModel,
    private val aroundDetailViewModel: AroundTransportContract,
    private val intentEmitter: IntentEmitter,
    getContactUrlsUseCase: ContactUrlsFetcher,
    private val selectedPlace: Searchable.Place,
    state: PlaceDetailSavedState,
    private val sendCommentDirections: (SendCommentComingFromScreen) -> NavigationDirection,
    private val navigator: NavigationEvents,
) : ScopeCanceller(coroutinesParams),
    LocationViewModel by currentLocationViewModel,
    AroundTransportContract by aroundDetailViewModel,
    HomeSubscreenViewModel {

    private val contactUrls: StateFlow<ContactUrls> = getContactUrlsUseCase(Unit)
    /**
     * The cached place is kept under a fixed key through appScope and starts as null, which tells
     * the place flow to resolve the place.
     */
    private val savedPlace = savedstateHandle.getNullableAutoSaveFlow<Place>(appScope, "PLACE_DETAIL_SAVED_PLACE_KEY", null)

    /**
     * The place is resolved in this order: the cached value first, then the selected place when it
     * has an id, then a coordinate lookup. Because onEach writes each result back to the cache, a
     * restarted subscription takes the first branch and skips the lookup.
     */
    private val place: StateFlow<Place?> = flow {
        if (savedPlace.value != null) {
            emit(savedPlace.value)
            return@flow
        }
        if (selectedPlace.id.isEmpty()) {
            // Without an id the place is looked up from the coordinates; a failed lookup emits null
            val foundPlace = when (val result = getPlaceFromCoordinatesUseCase(location)) {
                is Result2.Ok -> result.value
                is Result2.Err -> null
            }
            foundPlace?.let { emit(getPlacesFromResult(it)) } ?: emit(null)
        } else {
            emit(getPlacesFromResult(selectedPlace))
        }
    }
        .onEach { this.savedPlace.value = it }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    /**
     * This is false both before the place resolves and after a failed lookup, because both cases
     * are null.
     */
    val hasPlace = place.map { it != null }

    val placeAlpha: Flow<Float> = place.map { place ->
        if (place != null) 1f else 0.40f
    }

    private val allTransportServices = TransportModeItems.transportModes

    /**
     * A blank or missing name falls back to the address, and an unresolved place shows the generic
     * resource. Eagerly sharing keeps the place flow subscribed for the life of the scope.
     */
    val title = place.map { place ->
        place?.run {
            if (name.isNullOrBlank()) {
                TextWrapper.Literal(address)
            } else {
                TextWrapper.Literal(name)
            }
        } ?: TextWrapper.Resource(R.string.transport_selected_place)
    }
        .stateIn(coroutineScope, SharingStarted.Eagerly, TextWrapper.Resource(R.string.transport_selected_place))

    /**
     * Nothing is emitted until both the place and the device location are non-null. For example,
     * 840 m gives 840 / 1.4 = 600 s, and 600 / 60 gives "10". A place without coordinates yields
     * null.
     */
    val distance = combine(
        place.filterNotNull(),
        observeLocation().filterNotNull(),
    ) { place, location ->
        if (place.latitude != null && place.longitude != null) {
            // Minutes on foot at 1.4 m/s, as the around rows show them.
            val metres = PlatformDistanceCalculator().distance(location, Location(latitude = place.latitude, longitude = place.longitude))
            (metres / 1.4 / 60).roundToInt().toString()
        } else {
            null
        }
    }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * The distance is shown only when it was computed and the grant is exactly true, so a null
     * grant hides it.
     */
    val isDistanceVisible = distance
        .combine(observeGranted()) { distance, granted -> distance != null && granted == true }

    /**
     * The mode starts from the saved state. The filterNotNull below means no service items emit
     * while the mode is null.
     */
    private val transportMode = MutableStateFlow(state.selectedTransportMode)
    /**
     * This holds the single job that forwards the mode to the around model, and it is replaced on
     * each selection.
     */
    private var transportModeJob: Job? = null
    /**
     * Each mode item is copied with selected set when it matches the current mode, and the others
     * pass through unchanged.
     */
    val transportServiceItems = transportMode.asStateFlow().filterNotNull().mapLatest { transportMode ->
        allTransportServices.map { item ->
            if (item.transportMode == transportMode) {
                item.copy(selected = true)
            } else {
                item
            }
        }
    }

    /**
     * A place that is null or lacks coordinates maps to null, and filterNotNull then drops it, so
     * nothing is emitted for that place.
     */
    val favorite: Flow<FavoriteUi> = place.mapLatest { place ->
        if (place == null || place.latitude == null || place.longitude == null) {
            null
        } else {
            FavoriteUi(
                isFavorite = place.isFavorite,
                favorite = Favorite.Place(
                    0,
                    place.id,
                    place.name.orEmpty(),
                    "",
                    place.address,
                    place.latitude,
                    place.longitude,
                ),
            )
        }
    }
        .filterNotNull()

    /**
     * This is a cold flow, so each collector gets false at once and true after its own 1.5 s
     * delay.
     */
    val isPlaceTitleAnimationStarted = flow {
        emit(false)
        delay(1500L)
        emit(true)
    }

    // Adds the selected place's marker unless a place marker is already shown at its position
    private val placeMarkers: StateFlow<MapMarkersState> = aroundDetailViewModel.getMarkerState().let { markerState ->
        markerState.map { markers ->
            if (markers is MapMarkersState.Markers) {
                // The match compares against the constructor's location, not the resolved place's
                // coordinates, and only markers tagged as a place count.
                val hasPlaceMarker = markers.markers.find { marker ->
                    val tag = marker.tag
                    tag is Searchable.Place && marker.position == MapLatLng(location.latitude, location.longitude)
                } != null
                if (hasPlaceMarker) {
                    markers
                } else {
                    // A non-favorite marker for the selected place is added at the constructor
                    // location.
                    markers.mergeMarkers(
                        listOf(
                            createPlaceMarker(
                                latLng = location,
                                isFavorite = false,
                                data = selectedPlace,
                            ),
                        ),
                    )
                }
            } else {
                markers
            }
        }
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), markerState.value)
    }

    /**
     * This must stay below the property initializers, because selectTransportMode collects
     * transportServiceItems, which would otherwise not yet be set.
     */
    init {
        // The saved mode is applied; tracking is skipped because the user made no choice.
        selectTransportMode(
            transportMode = state.selectedTransportMode,
            skipTracking = true,
        )
    }

    /**
     * The own scope is cancelled first, which stops the derived flows and the mode job, and then
     * the around model is cancelled if it supports that.
     */
    override fun cancel() {
        coroutineScope.cancel()
        // The embedded around view model is this sheet's alone.
        (aroundDetailViewModel as? Cancellable)?.cancel()
        // Clearing the cache means any later resolution looks the place up again instead of
        // reusing it.
        savedPlace.value = null
    }

    /**
     * The around model's saveState is called twice, once for its filters and once for its tab
     * index.
     */
    override fun saveState(): PlaceDetailSavedState = PlaceDetailSavedState(
        selectedTransportMode = transportMode.value,
        selectedSlugs = aroundDetailViewModel.saveState().selectedFilters,
        selectedService = aroundDetailViewModel.saveState().selectedTabIndex,
        location = location,
        place = selectedPlace,
    )

    // Both delegates declare refresh, so both are refreshed.
    override fun refresh() {
        currentLocationViewModel.refresh()
        aroundDetailViewModel.refresh()
    }

    /**
     * When the place is unresolved no intent is emitted, but the click is still tracked.
     */
    fun openDirections() {
        place.value?.let { place ->
            intentEmitter.emit(
                IntentData.Directions.PlaceDirections(
                    destinationPlaceId = place.id,
                    destinationPlace = place.address,
                ),
            )
        }
        analytics.onEvent(AnalyticsEvent.GeneralWannagoClick)
    }

    /** Report, as the line's: writes to the contact address when one is configured, else opens the comment form. */
    fun onReportClicked() {
        // Nothing happens until the place has resolved.
        val place = place.value ?: return
        // A non-blank email is opened as a web link. Otherwise the comment form opens with the
        // place id, its address and the constructor location.
        if (contactUrls.value.email.isNotBlank()) {
            intentEmitter.emit(IntentData.WebLink(contactUrls.value.email))
        } else {
            navigator.navigate(sendCommentDirections(SendCommentComingFromScreen.PlaceDetail(place.id, place.address, location)))
        }
    }

    fun selectTransportMode(transportMode: AroundTransportMode, skipTracking: Boolean) {
        // The value is set first so that the items flow emits the new selection to the job started
        // below.
        this.transportMode.value = transportMode
        // The previous job is cancelled so that only one collector forwards a mode at a time.
        transportModeJob?.cancel()
        transportModeJob = coroutineScope.launch {
            transportServiceItems.collectLatest {
                // Each emission of items re-sends the mode captured by this call, not whatever the
                // flow currently holds.
                setTransportMode(transportMode)
            }
        }
        if (!skipTracking) {
            // This runs only for user-driven selections, and the mode's category key is sent to
            // the tracker.
            analytics.onEvent(ServicesEvent.LocationTransportModeSelected(transportMode.categoryKey))
        }
    }

    /**
     * The delegate's marker state is replaced with the version that includes the selected place's
     * marker.
     */
    override fun getMarkerState(): StateFlow<MapMarkersState> = placeMarkers
}
