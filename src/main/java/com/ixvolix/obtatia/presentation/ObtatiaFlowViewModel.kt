/*
 * Drives a taxi pickup flow: the user picks a pickup point on the map or by typed search, then
 * picks a taxi type and requests the ride. Every choice lives in obtatiaUserConfiguration, which
 * screenState combines with the stored obtatiaState into the screen to show. Map gestures come in
 * pairs: a gesture start cancels any pending resolve and marks movement, and a gesture end
 * schedules a resolve one second later. Typed text flows through a debounced, cached suggestion
 * search whose results are split into nearby and distant lists by the allowed radius. Most click
 * handlers go through a shared throttler.
 */
package com.ixvolix.obtatia.presentation

import accessibility.TalkBackSpeaker
import com.ixvolix.obtatia.presentation.onSeeStopClicked as openTheStop
import analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.obtatia.ObtatiaNavigation
import com.ixvolix.commons.obtatia.TaxiType
import com.ixvolix.commons.ui.getMutableStateFlow
import com.ixvolix.commons.ui.getNullableMutableStateFlow
import com.ixvolix.commons.utils.PermissionManager
import com.ixvolix.commons.utils.debounceDynamic
import com.ixvolix.commons.utils.toSearchQuery
import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.GetObtatiaStateUseCase
import com.ixvolix.obtatia.domain.GetUserStateUseCase
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion
import com.ixvolix.obtatia.domain.ObtatiaState
import com.ixvolix.obtatia.domain.ObtatiaUserAddress
import com.ixvolix.obtatia.domain.SetNotificationsPermissionToAlreadyRequestedUseCase
import com.ixvolix.obtatia.domain.SetObtatiaStateUseCase
import com.ixvolix.obtatia.screens.isChoosingLocation
import com.google.maps.android.compose.MapType
import coroutines.CoroutinesParams
import currentlocation.CurrentLocationViewModel
import destination.Destination
import intentemitter.IntentEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import maplayers.GetMapLayersUseCase
import navigator.Navigator
import outcome.Outcome
import permissions.AppPermission
import picmianalytics.ObtatiaAnalyticsEvent
import picmievents.ObtatiaEventsHandler
import picmiusecases.CheckUserDistanceUseCase
import picmiusecases.FetchTaxiPositionUseCase
import picmiusecases.GetNotificationsPermissionBeenRequestedUseCase
import picmiusecases.GetObtatiaLocationDistanceUseCase
import picmiusecases.GetObtatiaLocationSuggestionUseCase
import picmiusecases.GetObtatiaLocationUseCase
import app.talnorix.StartObtatiaRideUseCase
import remoteconfig.RemoteConfigDataSource
import taxiurls.GetObtatiaTaxiUrlsUseCase
import throttle.ClickThrottler
import kotlin.time.Duration.Companion.seconds

/**
 * Current-location members are delegated to the injected currentLocationViewModel, so its API is
 * exposed directly on this view model.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class ObtatiaFlowViewModel(
    state: SavedStateHandle,
    coroutinesParams: CoroutinesParams,
    internal val appScope: CoroutineScope,
    internal val navigation: ObtatiaNavigation,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    internal val analytics: Analytics,
    private val getUserStateUseCase: GetUserStateUseCase,
    internal val startObtatiaRideUseCase: StartObtatiaRideUseCase,
    internal val navigator: Navigator,
    private val intentEmitter: IntentEmitter,
    private val getObtatiaLocationUseCase: GetObtatiaLocationUseCase,
    internal val fetchTaxiPositionUseCase: FetchTaxiPositionUseCase,
    getObtatiaStateUseCase: GetObtatiaStateUseCase,
    internal val setObtatiaStateUseCase: SetObtatiaStateUseCase,
    private val currentLocationViewModel: CurrentLocationViewModel,
    internal val obtatiaEventsHandler: ObtatiaEventsHandler,
    internal val navToTaxiStopDetail: (String) -> Destination,
    private val getObtatiaLocationDistanceUseCase: GetObtatiaLocationDistanceUseCase,
    private val checkUserDistanceUseCase: CheckUserDistanceUseCase,
    getObtatiaTaxiUrlsUseCase: GetObtatiaTaxiUrlsUseCase,
    getMapLayersUseCase: GetMapLayersUseCase,
    private val permissionManager: PermissionManager,
    private val getNotificationsPermissionBeenRequestedUseCase: GetNotificationsPermissionBeenRequestedUseCase,
    private val setNotificationsPermissionToAlreadyRequestedUseCase: SetNotificationsPermissionToAlreadyRequestedUseCase,
    private val getObtatiaLocationSuggestionUseCase: GetObtatiaLocationSuggestionUseCase,
    private val talkBackSpeaker: TalkBackSpeaker,
) : BaseViewModel(coroutinesParams, null, null), CurrentLocationViewModel by currentLocationViewModel {

    private var job: Job? = null
    // Holds the delayed resolve started when a gesture ends. A new gesture or an out-of-range
    // camera move cancels it, so a stale position never overwrites the newer state.
    private var gestureJob: Job? = null
    // Shared by all the throttled click handlers below. onSearchTaxiClicked is the exception: it
    // has its own throttler and calls onSearchClicked, which uses this one.
    private val clickThrottler = ClickThrottler()
    // Read through .value at click time, so the latest URLs are used.
    private val taxiUrls = getObtatiaTaxiUrlsUseCase(Unit)
    // Existing navigation has no pickup point to choose, so it starts null. Any other navigation
    // starts loading at getInitialLocation().
    private val obtatiaUserConfiguration = MutableStateFlow<ObtatiaUserConfiguration?>(
        if (navigation is ObtatiaNavigation.Existing) {
            null
        } else {
            ObtatiaUserConfiguration.ChoosingLocation(ChoosingLocationState.Loading(getInitialLocation()))
        }
    )
    internal val obtatiaState: StateFlow<ObtatiaState?> = getObtatiaStateUseCase(Unit)
    // Written as Map by an in-range camera move and as Text by a full-address suggestion.
    private var editionType = EditionType.Untouched

    // Declared before screenState, whose first state may be marked at construction.
    val stateHandled = state.getMutableStateFlow(scope, "obtatiaFlow_stateHandled_key", false)
    // Shared eagerly in the view model scope, so collection starts at construction and ends when
    // the view model is cleared. A null configuration (Existing navigation) always maps to the
    // Service screen.
    val screenState: StateFlow<ObtatiaFlowUiState> = combine(
        obtatiaUserConfiguration,
        obtatiaState,
    ) { configuration, obtatiaState ->
        when (configuration) {
            is ObtatiaUserConfiguration.ChoosingLocation -> ObtatiaFlowUiState.ChoosingLocation(configuration.state)
            else -> screenUiState(configuration, obtatiaState)
        }
    }.onEach {
        // Every new screen state resets the flag. A consumer that sets it to true after acting on
        // a state will therefore act again on the next one.
        stateHandled.value = false
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        ObtatiaFlowUiState.ChoosingLocation(ChoosingLocationState.Loading(getInitialLocation())),
    )
    val servicePopup: StateFlow<ObtatiaServicePopup?> = obtatiaEventsHandler.servicePopup
    // Null while a gesture is in progress or after a distance error. Otherwise it holds the
    // location whose resolve was last scheduled.
    val cameraPosition = state.getNullableMutableStateFlow<Location>(scope, "obtatiaFlow_cameraPosition_key", null)
    val movementDetected = state.getMutableStateFlow(scope, "obtatiaFlow_movementDetected_key", false)
    val mapLayers = getMapLayersUseCase(Unit)
    // Picks the first MapType, in enum order, whose name appears in the layers. If no name
    // matches, it falls back to NORMAL.
    val mapType = mapLayers.mapLatest { layers ->
        MapType.values().firstOrNull { it.name in layers } ?: MapType.NORMAL
    }.stateIn(scope, SharingStarted.WhileSubscribed(), MapType.NORMAL)
    // Starts at 0f. Until the real radius arrives, any suggestion with a positive distance counts
    // as distant.
    val allowedRadiusInMeters = getObtatiaLocationDistanceUseCase(Unit).mapLatest {
        it.toFloat()
    }.stateIn(scope, SharingStarted.WhileSubscribed(), 0f)
    val searchEditText = state.getMutableStateFlow(scope, "obtatiaFlow_searchEditText_key", "")
    // Delay for debounceDynamic below; it comes from remote config and is converted to Long.
    private val searchDelay = remoteConfigDataSource.getRemoteQueryDelay().mapLatest { it.toLong() }
    private val searchingSuggestedLocationsSource = MutableStateFlow(false)
    private val isIncompleteAddress = state.getMutableStateFlow(scope, "obtatiaFlow_isIncompleteAddress_key", false)
    val isIncompleteAddressState = isIncompleteAddress.asStateFlow()
        .stateIn(scope, SharingStarted.WhileSubscribed(), false)

    // The 200 ms debounce hides the indicator for fast searches. For example, true followed by
    // false 150 ms later emits only false.
    val isSearchingSuggestedLocations = searchingSuggestedLocationsSource
        .mapLatest { it }
        .debounce(200L)
        .onStart { emit(false) }
        .stateIn(scope, SharingStarted.WhileSubscribed(), false)
    // Raised by the permission request in init and cleared by onDialogResult.
    private val showPermissionDialogSource = MutableStateFlow(false)
    val showPermissionDialog = showPermissionDialogSource.asStateFlow()

    // The flag is set before the debounce so it reacts at the first keystroke. mapLatest cancels a
    // search in flight when a newer query arrives. This flow is not shared: each of the three
    // flows below collects it separately and runs its own debounce and search. The last-result
    // cache lets a later run with the same query reuse an earlier success.
    private val searchedLocationsQuery = searchEditText.toSearchQuery()
        .onEach { searchingSuggestedLocationsSource.value = true }
        .debounceDynamic(searchDelay)
        .mapLatest { query -> getSuggestedLocationsIfNeeded(query) }
        .onEach { searchingSuggestedLocationsSource.value = false }
    // Pairs with suggestionsLastAddressResult: the cached suggestions and the query that produced
    // them. Both are created in appScope.
    private val suggestionsLastResult =
        state.getMutableStateFlow(appScope, "obtatiaFlow_suggestionsLastResult_key", emptyList<ObtatiaLocationSuggestion>())
    private val suggestionsLastAddressResult =
        state.getMutableStateFlow(appScope, "obtatiaFlow_suggestionsLastAddressResult_key", "")
    // With a radius of 500, a full address 300 m away is nearby and one 800 m away is distant. A
    // partial address 300 m away appears only once isIncompleteAddress is true. A null result (no
    // search run) gives empty lists.
    val nearbyAndFullSuggestedLocations = combine(
        allowedRadiusInMeters,
        isIncompleteAddress,
        searchedLocationsQuery,
    ) { allowedRadius, isIncomplete, result ->
        val suggestions = if (result is Outcome.Success) result.data else emptyList()
        suggestions.filter { (isIncomplete || it.isFullAddress) && it.distanceInMeters <= allowedRadius }
    }.stateIn(scope, SharingStarted.WhileSubscribed(), emptyList())
    val distantAndFullSuggestedLocations = combine(
        allowedRadiusInMeters,
        isIncompleteAddress,
        searchedLocationsQuery,
    ) { allowedRadius, isIncomplete, result ->
        val suggestions = if (result is Outcome.Success) result.data else emptyList()
        suggestions.filter { (isIncomplete || it.isFullAddress) && it.distanceInMeters > allowedRadius }
    }.stateIn(scope, SharingStarted.WhileSubscribed(), emptyList())

    // Null both on success and when no search was run.
    val searchedLocationsError = searchedLocationsQuery.mapLatest { result ->
        if (result is Outcome.Failure) ObtatiaSearchLocationsError.from(result.error) else null
    }.stateIn(scope, SharingStarted.WhileSubscribed(), null)

    // Starts the events handler, which onCleared clears. Then it requests the notification
    // permission.
    init {
        obtatiaEventsHandler.start()
        // The first lambda raises the permission dialog flag. The second launches the use case
        // that marks the permission as already requested, then passes the result to
        // ObtatiaFlowViewModelPermissionResultCallback.
        permissionManager.requestPermissions(
            arrayOf<AppPermission>(AppPermission.Notifications),
            { showPermissionDialogSource.value = true },
            { scope.launch { setNotificationsPermissionToAlreadyRequestedUseCase(Unit) }; ObtatiaFlowViewModelPermissionResultCallback(this)(it) },
        )
    }

    /**
     * Searches suggestions for [query] while the user is editing the address.
     * Returns null when no search is needed and reuses the last result for a repeated query.
     */
    private suspend fun getSuggestedLocationsIfNeeded(query: String): Outcome<List<ObtatiaLocationSuggestion>, UiApiError>? {
        val editing = (obtatiaUserConfiguration.value as? ObtatiaUserConfiguration.ChoosingLocation)?.state
            as? ChoosingLocationState.Editing
        val editingAddress = editing?.address
        // No search runs outside Editing, for empty text, or when the text equals the address
        // being edited.
        if (editingAddress == null || query == editingAddress || query.isEmpty()) return null
        // A repeated query returns the cached suggestions without calling the use case.
        if (query == suggestionsLastAddressResult.value) {
            return Outcome.Success(suggestionsLastResult.value)
        }
        // A new query hides partial addresses again until the user picks one.
        isIncompleteAddress.value = false
        searchingSuggestedLocationsSource.value = true
        // There is no suspension since the read above, and editing was non-null there, so this
        // cast matches it.
        val configuration = obtatiaUserConfiguration.value as ObtatiaUserConfiguration.ChoosingLocation
        // The search is biased by the coordinates currently shown, passed as strings along with
        // the typed query.
        val userAddress = ObtatiaUserAddress(
            configuration.state.location.latitude.toString(),
            configuration.state.location.longitude.toString(),
            query,
        )
        val result = getObtatiaLocationSuggestionUseCase(userAddress)
        if (result is Outcome.Success) {
            suggestionsLastResult.value = result.data
            suggestionsLastAddressResult.value = query
        }
        // A failure clears the cache, so retyping the same query searches again.
        if (result is Outcome.Failure) {
            suggestionsLastResult.value = emptyList()
            suggestionsLastAddressResult.value = ""
        }
        return result
    }

    // Resolves a location that the map settled on and stores the resulting ChoosingLocation state.
    private suspend fun updateNewPosition(location: Location) {
        val configuration = obtatiaUserConfiguration.value
        val state = when (val result = getObtatiaLocationUseCase(location)) {
            is Outcome.Success -> {
                val obtatiaLocation = result.data
                // If a new gesture started during the lookup, the state stays Loading at the
                // earlier point and the result is dropped.
                if (movementDetected.value && configuration is ObtatiaUserConfiguration.ChoosingLocation) {
                    ChoosingLocationState.Loading(configuration.state.location)
                } else if (obtatiaLocation != null) {
                    ChoosingLocationState.Address(
                        obtatiaLocation.location,
                        obtatiaLocation.address,
                        ObtatiaLocationMessageUi.from(obtatiaLocation.message),
                    )
                } else {
                    // A success with no location data is shown as an error at the requested point.
                    ChoosingLocationState.Error(location, ObtatiaLocationMessageUi.Error)
                }
            }

            is Outcome.Failure -> ChoosingLocationState.Error(location, ObtatiaLocationMessageUi.Error)
        }
        obtatiaUserConfiguration.value = ObtatiaUserConfiguration.ChoosingLocation(state)
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with obtatiaEventsHandler.start() in init.
        obtatiaEventsHandler.clear()
    }

    // Default map position when the navigation brings no location
    fun getInitialLocation(): Location =
        (navigation as? ObtatiaNavigation.New)?.location ?: Location(41.38702, 2.170043)

    // Acts only while choosing a location and while a gesture is in progress (movementDetected).
    fun onCameraMoved(location: Location) {
        scope.launch {
            val configuration = obtatiaUserConfiguration.value
            if (!isChoosingLocation(screenState.value)) return@launch
            if (configuration !is ObtatiaUserConfiguration.ChoosingLocation) return@launch
            if (!movementDetected.value) return@launch

            val isWithinDistance = checkUserDistanceUseCase(location)
            // In range: the state goes back to Loading at the last point, so the later gesture end
            // can resolve the new one.
            if (isWithinDistance) {
                obtatiaUserConfiguration.value = ObtatiaUserConfiguration.ChoosingLocation(
                    ChoosingLocationState.Loading(configuration.state.location)
                )
                editionType = EditionType.Map
            } else {
                // Out of range: the pending resolve is cancelled and cameraPosition is cleared.
                // The Error state then makes onMapUserGestureEnded skip its resolve.
                gestureJob?.cancel()
                cameraPosition.value = null
                obtatiaUserConfiguration.value = ObtatiaUserConfiguration.ChoosingLocation(
                    ChoosingLocationState.Error(
                        configuration.state.location,
                        ObtatiaLocationMessageUi.DistanceError,
                    )
                )
            }
        }
    }

    fun onCancelServiceClicked() {
        clickThrottler.throttle {
            obtatiaEventsHandler.onCancelServiceClicked()
        }
    }

    fun onCloseObtatiaFlow() {
        clickThrottler.throttle {
            // Launched in appScope rather than scope, ahead of navigateBack.
            appScope.launch { ObtatiaFlowViewModelCloseObtatiaFlow(this@ObtatiaFlowViewModel)() }
            navigator.navigateBack()
        }
    }

    // Only the Editing state reacts. It returns to the address it started from, with no message,
    // and clears the search text.
    fun onGoBackEditLocation() {
        val choosingLocationState = obtatiaUserConfiguration.value
        if (choosingLocationState is ObtatiaUserConfiguration.ChoosingLocation) {
            when (val locationState = choosingLocationState.state) {
                is ChoosingLocationState.Editing -> {
                    obtatiaUserConfiguration.value = ObtatiaUserConfiguration.ChoosingLocation(
                        ChoosingLocationState.Address(
                            locationState.location,
                            locationState.address,
                            ObtatiaLocationMessageUi.None,
                        ),
                    )
                    scope.launch {
                        searchEditText.value = ""
                    }
                }

                else -> Unit
            }
        }
    }

    // Cleared first, so updateNewPosition sees no movement unless another gesture starts during
    // the delay.
    fun onMapUserGestureEnded(location: Location) {
        movementDetected.value = false
        val state = obtatiaUserConfiguration.value
        val isDifferentResult = location != cameraPosition.value
        val isLoadingLocation = state is ObtatiaUserConfiguration.ChoosingLocation &&
            state.state is ChoosingLocationState.Loading
        // The resolve is skipped when the location equals the last scheduled one, or when the
        // state is not Loading. For example, after a DistanceError the state is Error, so nothing
        // is resolved.
        if (!isDifferentResult || !isLoadingLocation) return

        cameraPosition.value = location
        // Wait for the camera to settle before resolving the new position
        gestureJob = scope.launch {
            delay(1.seconds)
            updateNewPosition(location)
        }
    }

    // Cancelling first keeps an earlier delayed resolve from landing mid-gesture. Movement is
    // marked even when no location is being chosen.
    fun onMapUserGestureStarted(location: Location) {
        gestureJob?.cancel()
        cameraPosition.value = null
        movementDetected.value = true
        val state = obtatiaUserConfiguration.value
        if (!isChoosingLocation(screenState.value) || state !is ObtatiaUserConfiguration.ChoosingLocation) return

        scope.launch {
            val isWithinDistance = checkUserDistanceUseCase(location)
            // Same range check as onCameraMoved. Either way the earlier location is kept until the
            // gesture ends.
            if (isWithinDistance) {
                obtatiaUserConfiguration.value = ObtatiaUserConfiguration.ChoosingLocation(
                    ChoosingLocationState.Loading(state.state.location)
                )
            } else {
                obtatiaUserConfiguration.value = ObtatiaUserConfiguration.ChoosingLocation(
                    ChoosingLocationState.Error(
                        state.state.location,
                        ObtatiaLocationMessageUi.DistanceError,
                    )
                )
            }
        }
    }

    fun onObtatiaDoneClicked() {
        clickThrottler.throttle {
            // Clears the stored obtatia state in appScope, then leaves the screen.
            appScope.launch { setObtatiaStateUseCase.execute(null) }
            navigator.navigateBack()
        }
    }

    fun onSearchClicked() {
        clickThrottler.throttle {
            scope.launch {
                // Clears the typed text, which also resets searchingSuggestedLocations.
                searchEditText.value = ""
            }
            analytics.track(ObtatiaAnalyticsEvent.SearchClicked)
        }
    }

    fun onDialogResult(result: ObtatiaFlowDialogResult?) {
        clickThrottler.throttle {
            // Hides the permission dialog, then forwards the result, which may be null.
            showPermissionDialogSource.value = false
            obtatiaEventsHandler.onDialogResult(result)
        }
    }

    fun onSeeRadioClicked() {
        clickThrottler.throttle {
            // Opens the standard taxi search URL; the handler below uses the accessible-taxi URL.
            intentEmitter.emit(IntentData.WebLink(taxiUrls.value.obtatiaSearchTaxiUrl))
            appScope.launch {}
        }
    }

    fun onSeeRadioPmrClicked() {
        clickThrottler.throttle {
            intentEmitter.emit(IntentData.WebLink(taxiUrls.value.obtatiaSearchAccessibleTaxiUrl))
            appScope.launch {}
        }
    }

    fun onSeeStopClicked() {
        clickThrottler.throttle {
            // openTheStop is the import alias of the onSeeStopClicked extension in this package,
            // launched in appScope.
            appScope.launch { openTheStop() }
        }
    }

    fun onSuggestedLocationClicked(suggestedLocation: ObtatiaLocationSuggestion) {
        (obtatiaUserConfiguration.value as? ObtatiaUserConfiguration.ChoosingLocation)?.let {
            // Only the Editing state accepts suggestions.
            if (it.state is ChoosingLocationState.Editing) {
                val location = Location(suggestedLocation.latitude, suggestedLocation.longitude)
                // A full address becomes the chosen Address, the typed text is cleared, and
                // editionType becomes Text.
                if (suggestedLocation.isFullAddress) {
                    obtatiaUserConfiguration.value = ObtatiaUserConfiguration.ChoosingLocation(
                        ChoosingLocationState.Address(
                            location,
                            suggestedLocation.address,
                            ObtatiaLocationMessageUi.None,
                        ),
                    )
                    scope.launch {
                        editionType = EditionType.Text
                        searchEditText.value = ""
                    }
                    analytics.track(ObtatiaAnalyticsEvent.SuggestedLocationClicked)
                } else {
                    // A partial address stays in Editing. It lets partial suggestions pass the
                    // filters until the next new query resets the flag.
                    isIncompleteAddress.value = true
                    analytics.track(ObtatiaAnalyticsEvent.IncompleteAddressClicked)
                }
            }
        }
    }

    /** What the user has chosen so far: the pickup point being chosen, or the point and the taxi type. */
    val choosingLocationState: StateFlow<ObtatiaUserConfiguration?> get() = obtatiaUserConfiguration

    // The JVM getter of initialLocation would otherwise be getInitialLocation(), clashing with the
    // function above.
    @get:JvmName("initialLocationValue")
    val initialLocation: Location get() = getInitialLocation()

    internal val userStateUseCase: GetUserStateUseCase get() = getUserStateUseCase

    /** Whether the address being edited has text, so that the suggestions for it show. */
    val searchingSuggestedLocations: StateFlow<Boolean> = searchEditText.mapLatest { it.isNotEmpty() }
        .stateIn(scope, SharingStarted.WhileSubscribed(), false)

    // Kept apart from clickThrottler, which onSearchClicked uses inside onSearchTaxiClicked.
    private val searchTaxiThrottler = ClickThrottler()

    /** Follows the taxi's position while a taxi is on its way or waiting (ScreenEffect.kt). */
    internal var searchJob: Job? = null

    /** The resolved pickup point is accepted: the taxi type is chosen next, the standard one at first. */
    fun onSelectLocation() {
        val state = (obtatiaUserConfiguration.value as? ObtatiaUserConfiguration.Choosing)?.state
        if (state is ChoosingLocationState.Address) {
            obtatiaUserConfiguration.value = ObtatiaUserConfiguration.TaxiChoice(
                SelectedObtatiaLocation(state.location, state.address),
                TaxiType.Standard,
            )
        }
    }

    /** The pickup address is to be typed instead of chosen on the map. */
    fun onEditLocation() {
        val state = (obtatiaUserConfiguration.value as? ObtatiaUserConfiguration.Choosing)?.state
        if (state is ChoosingLocationState.Address) {
            obtatiaUserConfiguration.value = ObtatiaUserConfiguration.ChoosingLocation(
                ChoosingLocationState.Editing(state.location, state.address),
            )
        }
    }

    fun onTaxiTypeClicked(taxiType: TaxiType) {
        // Ignored unless a taxi type is being chosen. copy keeps the selected location and changes
        // only the type.
        val choice = obtatiaUserConfiguration.value as? ObtatiaUserConfiguration.TaxiChoice ?: return
        obtatiaUserConfiguration.value = choice.copy(taxiType = taxiType)
    }

    /** The taxi type card's search button: requests the ride (OnSearchClicked.kt). */
    fun onSearchTaxiClicked() {
        // Clears the search text and tracks SearchClicked through onSearchClicked, then launches
        // requestTaxi in scope.
        searchTaxiThrottler.throttle {
            onSearchClicked()
            scope.launch { requestTaxi() }
        }
    }

    // Records how the pickup point was last edited: Untouched at start, then Map or Text.
    private enum class EditionType {
        Untouched,
        Map,
        Text,
    }
}
