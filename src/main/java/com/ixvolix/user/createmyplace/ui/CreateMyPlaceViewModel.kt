/*
 * Backs a screen for creating or editing a saved place. It keeps the chosen icon, color, tag,
 * address and screen state under SavedStateHandle keys, and derives the save and select-address
 * button states from them. Screen changes go through a saved backstack: pushScreenState appends a
 * state, and onBackClicked pops one until a single entry is left, then either asks about unsaved
 * changes or leaves. Addresses come from two sources: a debounced text search, and a reverse
 * lookup of the marker's coordinates that runs while the state is SelectAddressOnMap and is
 * triggered from init each time that state is entered. Dialog answers come back through setResult
 * by key, where retry keys rerun the matching lookup and the delete key removes the place in
 * appScope.
 */
package com.ixvolix.user.createmyplace.ui

import tracking.Tracker
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.logic.AddressIcon
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.remoteconfig.search.SearchDelay
import com.ixvolix.commons.search.domain.PlaceId
import com.ixvolix.commons.search.domain.SearchExpectedErrors
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.ui.autoSaveFlow
import com.ixvolix.commons.ui.nullableAutoSaveFlow
import com.ixvolix.commons.user.AddressColors
import com.ixvolix.commons.user.MyPlace
import com.ixvolix.core.result.UiApiError
import com.ixvolix.user.createmyplace.domain.CreateMyPlaceUseCase
import com.ixvolix.user.createmyplace.domain.DeleteMyPlaceUseCase
import com.ixvolix.user.createmyplace.domain.SearchPlaceUseCase
import app.dispatchers.FrontCoroutinesParams
import extensions.fromValue
import intents.IntentEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.location2.LocationViewModel
import navigation.events.NavigationEvents
import navigation.events.ScreenResultHandler
import api.result.Selection as ExpectedError
import api.result.Result2 as Outcome
import remoteconfig.RemoteConfigDataSource
import requests.PlaceDeleteRequest
import search.SearchPlaceEvent as SearchState
import usecase.UseCase2 as UseCase
import coroutine.lifecycle.ScopedViewModel
import android.view.View
import com.ixvolix.map.wrapper.models.MapLatLng

/**
 * Keys under which the editable fields, screen state and backstack are stored in the
 * SavedStateHandle; each must stay unique there.
 */
private const val KEY_SELECTED_ICON = "myPlace_selectedIcon_key"
private const val KEY_SELECTED_COLOR = "myPlace_selectedColor_key"
private const val KEY_SELECTED_TAG = "myPlace_selectedTag_key"
private const val KEY_SELECTED_ADDRESS = "myPlace_selectedAddress_key"
private const val KEY_SCREEN_STATE = "myPlace_screenState_key"
private const val KEY_SCREEN_BACKSTACK = "myPlace_screenBackstack_key"
/**
 * Dialog result keys, which are also listed in resultKeys so that setResult receives the answer to
 * each dialog shown here.
 */
private const val KEY_RETRY_GET_ADDRESS_FROM_COORDINATES = "RETRY_GET_ADDRESS_FROM_COORDINATES"
private const val KEY_RETRY_GET_ADDRESS_FROM_ID = "RETRY_GET_ADDRESS_FROM_ID"
private const val KEY_UNSAVED_CHANGES = "UNSAVED_CHANGES"
private const val KEY_DELETE_MY_PLACE = "DELETE_MY_PLACE"

/**
 * Implements LocationViewModel by delegating to currentLocationViewModel, so its location members
 * are that object's. Every flow below runs in coroutineScope from ScopedViewModel, except the
 * delete launched in appScope.
 */
class CreateMyPlaceViewModel(
    coroutinesParams: FrontCoroutinesParams,
    val analytics: Tracker,
    state: SavedStateHandle,
    val appScope: CoroutineScope,
    val navigator: NavigationEvents,
    private val currentLocationViewModel: LocationViewModel,
    val myPlace: MyPlace,
    val createMyPlaceUseCase: CreateMyPlaceUseCase,
    val searchPlaceUseCase: SearchPlaceUseCase,
    private val getPlaceFromCoordinatesUseCase: UseCase<Location, Outcome<Searchable.Place, ExpectedError<SearchExpectedErrors>>>,
    private val deleteMyPlaceUseCase: DeleteMyPlaceUseCase,
    val intentEmitter: IntentEmitter,
    remoteConfigDataSource: RemoteConfigDataSource,
    private val getPlaceFromPlaceIdUseCase: UseCase<PlaceId, Outcome<Searchable.Place, UiApiError>>,
) : ScopedViewModel(coroutinesParams), ScreenResultHandler, LocationViewModel by currentLocationViewModel {

    /**
     * onSelectPlaceFetch returns at once while this is null.
     */
    var selectedPlaceId: String? = null

    /**
     * Starts null for a placeholder place, so a new place has no icon until one is picked, which
     * keeps isAllFieldsFilled false.
     */
    val selectedIcon: MutableStateFlow<AddressIcon?> = state.nullableAutoSaveFlow(
        coroutineScope,
        KEY_SELECTED_ICON,
        if (myPlace.placeholder) null else AddressIcon.fromValue(myPlace.icon)
    )

    /**
     * Emits the icon only when its value's isFree is false; otherwise, including no selection, it
     * emits null.
     */
    // Stays out: another revision's paid icons (AddressIcon.value.isFree); nothing reads it: val selectedIconFlow = selectedIcon.map { it.takeIf { it?.value?.isFree == false } }

    // Stored ARGB values of the selectable colors; anything else falls back to green.
    val selectedColor: MutableStateFlow<AddressColors?> = state.nullableAutoSaveFlow(
        coroutineScope,
        KEY_SELECTED_COLOR,
        if (myPlace.placeholder) null else when (myPlace.color) {
            -6277746 -> AddressColors.Purple
            -18878 -> AddressColors.Yellow
            -426438 -> AddressColors.Orange
            -12894542 -> AddressColors.DarkBlue
            -16739382 -> AddressColors.LightBlue
            else -> AddressColors.Green
        }
    )

    /**
     * Emits the color only when paid is false; paid colors and no selection map to null.
     */
    // Stays out: another revision's paid colours (AddressColors.paid); nothing reads it: val selectedColorFlow = selectedColor.map { it.takeIf { it?.paid == false } }

    val selectionPinIconAndColor = combine(
        selectedIcon,
        selectedColor,
    ) { selectedIcon, selectedColor ->
        selectedIcon to selectedColor
    }

    /**
     * Empty for a new place, so a name must be typed before save can be enabled.
     */
    val selectedTag: StateFlow<String> = state.autoSaveFlow(
        coroutineScope,
        KEY_SELECTED_TAG,
        if (myPlace.placeholder) "" else myPlace.tag
    )

    val selectedAddress: MutableStateFlow<String> = state.autoSaveFlow(
        coroutineScope,
        KEY_SELECTED_ADDRESS,
        if (myPlace.placeholder) "" else myPlace.address
    )

    val selectedAddressFlow = selectedAddress.asStateFlow()

    /**
     * Decides two things: whether save also needs a modification, and whether leaving the screen
     * first asks about unsaved changes.
     */
    val isExistingPlace = !myPlace.placeholder
    /**
     * All four must be set; for example a picked icon and color with tag "Home" but an empty
     * address gives false.
     */
    private val isAllFieldsFilled = combine(
        selectedIcon,
        selectedColor,
        selectedTag,
        selectedAddressFlow
    ) { icon, color, tag, address ->
        icon != null &&
                color != null &&
                tag.isNotEmpty() &&
                address.isNotEmpty()
    }

    /**
     * Compares each field with the stored place, the color through its ARGB value. Editing only
     * the tag is enough to give true. It is started eagerly so that onBackClicked can read .value
     * synchronously.
     */
    private val isMyPlaceModified = combine(
        selectedIcon,
        selectedColor,
        selectedTag,
        selectedAddressFlow
    ) { icon, color, tag, address ->
        icon != AddressIcon.fromValue(myPlace.icon) ||
                color?.color != myPlace.color ||
                tag != myPlace.tag ||
                address != myPlace.address
    }
        .stateIn(coroutineScope, started = SharingStarted.Eagerly, false)

    /**
     * A new place only needs all fields filled. An existing place that is filled but unchanged
     * stays disabled until one field differs from what is stored.
     */
    val isSaveButtonEnabled = combine(isAllFieldsFilled, isMyPlaceModified) { isAllFieldsFilled, isMyPlaceModified ->
        isAllFieldsFilled && (!isExistingPlace || isMyPlaceModified)
    }

    val screenState = state.autoSaveFlow(
        coroutineScope,
        KEY_SCREEN_STATE,
        if (myPlace.placeholder) MyPlaceState.CreateNew else MyPlaceState.ShowDetail
    )

    val screenStateFlow = screenState.asStateFlow()
    /**
     * Compares the state's mode, so any state whose mode is CreateNew counts, not only one state
     * class.
     */
    val isCreatingFlow = screenStateFlow.map { it.mode == MyPlaceState.CreateNew }
    val isShowingDetailFlow = screenStateFlow.map { it is MyPlaceState.ShowDetail }
    private val isSelectingAddressFlow = screenStateFlow.map { it is MyPlaceState.SelectAddressOnMap }
    private val isAddressSelectedFlow = screenStateFlow.map { it.isVisible }
    /**
     * Starts with one entry, the initial state; onBackClicked pops only while more than one entry
     * remains.
     */
    val screenBackstack = state.autoSaveFlow(coroutineScope, KEY_SCREEN_BACKSTACK, listOf(screenState.value))

    val searchQuery = MutableStateFlow("")

    val isSearchNotEmpty = searchQuery.mapLatest { it.isNotEmpty() }

    /**
     * Uses 500 ms until the remote config flow emits its own delay.
     */
    private val searchDelay = remoteConfigDataSource.searchDelay
        .stateIn(coroutineScope, SharingStarted.Eagerly, SearchDelay(500L))

    /**
     * A new delay restarts the whole pipeline. debounce waits for a pause in typing,
     * distinctUntilChanged skips a repeated query, and the inner flatMapLatest cancels a running
     * search when the query changes. Typing "ba" then "bar" within the delay searches only "bar".
     * An empty query gives Empty without calling the use case. With WhileSubscribed, searches run
     * only while something collects.
     */
    private val searchState = searchDelay.flatMapLatest { delay ->
        searchQuery.debounce(delay.value).distinctUntilChanged().flatMapLatest { query ->
            if (query.isEmpty()) flowOf(SearchState.Empty)
            else searchPlaceUseCase(query)
        }
    }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), SearchState.Empty)

    /**
     * Fully qualified so that the call resolves to the package-level searchResults function rather
     * than to this property.
     */
    val searchResults = searchState.mapLatest { com.ixvolix.user.createmyplace.ui.searchResults(it) }
    /**
     * The delay is read once here, so it stays 500 ms if the config has not emitted yet. A loading
     * state that is replaced before the delay ends is never shown, and onStart supplies false
     * until the first debounced value.
     */
    val isSearching = searchState
        .mapLatest { result -> result.isLoading }
        .debounce(searchDelay.value.value)
        .onStart { emit(false) }
    val searchResultsMapped = searchState.map { it }
    /**
     * Ties the error to a non-empty query, so clearing the field hides it at once, before the
     * debounced search state turns Empty.
     */
    val showSearchError = combine(
        searchQuery,
        searchState,
    ) { query, result ->
        query.isNotEmpty() && result.isError
    }

    // Falls back to the device location, then to a fixed map center.
    val selectedLocation = MutableStateFlow(
        currentLocationViewModel.currentLocation.value.let { currentLocation ->
            Location(
                myPlace.latitude ?: currentLocation?.latitude ?: 41.38702,
                myPlace.longitude ?: currentLocation?.longitude ?: 2.170043
            )
        }
    )

    /**
     * While true, each marker move counts as a map idle event; when false, mapIdleEvents emits a
     * single false.
     */
    private val mapReady = MutableStateFlow(true)

    private val mapIdleEvents = mapReady.flatMapLatest { isReady ->
        if (isReady) markerLocation.map { true } else flowOf(false)
    }

    /**
     * Set true when the map state is entered and false after each lookup ends. The select button
     * needs it false, and isAddressLoading exposes it.
     */
    val addressSelectable = MutableStateFlow(false)
    val addressSelectableFlow = addressSelectable.asStateFlow()

    /**
     * Map moves update this; onBackClicked from the map state resets it to selectedLocation, which
     * discards an unconfirmed move.
     */
    val markerLocation = MutableStateFlow(selectedLocation.value)
    /**
     * Each idle event samples the current marker, and a repeated point is dropped so the same
     * coordinates are not looked up twice in a row.
     */
    private val coordinatesFlow = mapIdleEvents
        .filter { it }
        .map { markerLocation.value }
        .distinctUntilChanged()

    /**
     * Icon and color are combined only so that changing either one re-emits the state and location
     * pair.
     */
    val selectedCoordinatesMarker = combine(
        screenStateFlow,
        coordinatesFlow,
        selectedIcon,
        selectedColor,
    ) { screenState, location, selectedIcon, selectedColor ->
        screenState to location
    }

    /**
     * Re-emits the current coordinates on every screen state change, so the map can be recentered
     * after a switch.
     */
    private val _centerMap = combine(
        screenStateFlow,
        coordinatesFlow,
    ) { _, location ->
        location
    }.filterNotNull().shareIn(coroutineScope, SharingStarted.WhileSubscribed())

    /**
     * A rendezvous channel: send suspends until mapAddressText's collector takes the request. Each
     * request forces a new lookup for the same point.
     */
    private val addressRequestChannel = Channel<Unit>()
    /**
     * The last resolved address. It is the initial value of mapAddressText and is also read and
     * written through addressText.
     */
    private var currentAddressText = ""
    /**
     * Each combined emission (request, state change, new coordinates or idle event) builds one
     * inner flow. flattenConcat runs these one after another, so lookups never overlap, but queued
     * ones all run. Outside SelectAddressOnMap an inner flow emits nothing, so the text keeps its
     * last value.
     */
    private val mapAddressText = combine(
        addressRequestChannel.receiveAsFlow().onStart { emit(Unit) },
        screenState,
        coordinatesFlow,
        mapIdleEvents,
    ) { _, currentState, location, _ ->
        flow {
            if (currentState == MyPlaceState.SelectAddressOnMap) {
                val result = getPlaceFromCoordinatesUseCase(location)
                if (result is Outcome.Ok) {
                    emit(result.value.address)
                }
                // A failed lookup emits nothing, so the previous text stays, and the dialog uses
                // the coordinates key so that retry sends a new request.
                if (result is Outcome.Err) {
                    showAddressNotAvailableDialog(true)
                }
                // Marked chosen after every lookup, whether it succeeded or failed, as the map's address pieces do
                // (EmitSelectedAddress): the select button follows it.
                addressSelectable.value = false
            }
        }
    }.flattenConcat()
        .onEach { currentAddressText = it }
        .stateIn(coroutineScope, SharingStarted.Eagerly, currentAddressText)
    /**
     * For example, text "Main St 1" with no pending lookup gives true. Entering the map state sets
     * addressSelectable, which disables the button until the lookup finishes.
     */
    val isSelectAddressEnabled = combine(
        mapAddressText,
        addressSelectable
    ) { addressText, isAddressSelectable ->
        addressText.isNotEmpty() && !isAddressSelectable
    }

    /**
     * Emitted from a launched coroutine because emit suspends, and onBackClicked is not a suspend
     * function.
     */
    val backEvents = MutableSharedFlow<Unit>()
    private val backEventsFlow = backEvents.asSharedFlow()

    /**
     * True while onSelectPlaceFetch runs; exposed as isPlaceLoading.
     */
    private val isLoading = MutableStateFlow(false)

    /**
     * Adds the keys in permissions and drops duplicates, so setResult is called for all of them;
     * keys not handled here go on to onScreenResult.
     */
    private val dialogKeys = (listOf(
        KEY_RETRY_GET_ADDRESS_FROM_COORDINATES,
        KEY_RETRY_GET_ADDRESS_FROM_ID,
        KEY_UNSAVED_CHANGES,
        KEY_DELETE_MY_PLACE,
    ) + permissions).distinct()

    /**
     * Each entry into SelectAddressOnMap marks a lookup as pending and requests one. The send
     * suspends this collector until mapAddressText receives it. Setting the same state again does
     * not re-emit, because screenState only emits changes.
     */
    init {
        screenState.onEach {
            when (it) {
                MyPlaceState.SelectAddressOnMap -> {
                    addressSelectable.value = true
                    addressRequestChannel.send(Unit)
                }
                else -> {}
            }
        }.launchIn(coroutineScope)
    }

    /**
     * Fetches the place for selectedPlaceId and moves selection and marker to it. On success it
     * goes back one screen state; when the fetch fails or coordinates are missing, it shows the
     * dialog whose retry calls this again.
     */
    suspend fun onSelectPlaceFetch() {
        val placeId = selectedPlaceId ?: return
        isLoading.value = true
        val result = when (val placeResult = getPlaceFromPlaceIdUseCase(PlaceId(placeId))) {
            is Outcome.Ok -> {
                val place = placeResult.value
                val latitude = place.latitude
                val longitude = place.longitude
                // Both coordinates are needed; latitude 10 with a null longitude leads to Err and
                // the dialog.
                val coordinates = if (latitude != null && longitude != null) latitude to longitude else null
                val located = if (coordinates != null) {
                    val location = Location(
                        latitude = coordinates.first,
                        longitude = coordinates.second
                    )
                    // Sets both values so that the marker and later map centering agree with the
                    // chosen place.
                    selectedLocation.value = location
                    markerLocation.value = location
                    Outcome.Ok(Unit)
                } else {
                    Outcome.Err(Unit)
                }
                located
            }
            is Outcome.Err -> placeResult
        }
        if (result is Outcome.Ok) {
            onBackClicked()
        }
        if (result is Outcome.Err) {
            showAddressNotAvailableDialog(false)
        }
        isLoading.value = false
    }

    override val resultKeys: List<String> get() = dialogKeys

    /**
     * Runs dismiss after the base class's cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        dismiss()
    }

    /**
     * Every call adds an entry, even for a repeated state, so back must be pressed once per push
     * to return.
     */
    fun pushScreenState(state: MyPlaceState) {
        screenState.value = state
        screenBackstack.value += state
    }

    /**
     * The key decides which retry setResult performs: a new coordinates lookup or a new place-id
     * fetch.
     */
    fun showAddressNotAvailableDialog(isSelectAddressOnMap: Boolean) {
        navigator.showDialog(
            DialogData.Binary(
                title = R.string.user_create_highlight_map_address_address_not_available_title,
                description = R.string.user_create_highlight_map_address_address_not_available_description,
                positiveButton = R.string.commons_error_retry,
                resultKey = if (isSelectAddressOnMap) KEY_RETRY_GET_ADDRESS_FROM_COORDINATES else KEY_RETRY_GET_ADDRESS_FROM_ID
            )
        )
    }

    /**
     * Emits a back event first, then restores the marker if the map state is being left. Then it
     * pops the backstack: [ShowDetail, SelectAddressOnMap] becomes [ShowDetail] and the state
     * becomes ShowDetail. With one entry left, an existing, modified place asks before leaving; a
     * new place leaves without asking.
     */
    fun onBackClicked() {
        coroutineScope.launch {
            backEvents.emit(Unit)
        }
        // Checked before popping, so it sees the state that is being left.
        if (screenStateFlow.value == MyPlaceState.SelectAddressOnMap) {
            markerLocation.value = selectedLocation.value
        }
        when {
            screenBackstack.value.size > 1 -> {
                screenBackstack.value = screenBackstack.value.dropLast(1)
                screenState.value = screenBackstack.value.last()
            }
            isExistingPlace && isMyPlaceModified.value -> {
                navigator.showDialog(
                    DialogData.Binary(
                        title = R.string.user_create_highlight_place_unsaved_changes_title,
                        description = R.string.user_create_highlight_place_unsaved_changes_description,
                        resultKey = KEY_UNSAVED_CHANGES
                    )
                )
            }
            else -> navigator.navigateBack()
        }
    }

    override fun setResult(key: String, result: ScreenResult) {
        when (key) {
            // A positive answer leaves the screen and drops the edits; a negative one stays.
            KEY_UNSAVED_CHANGES -> {
                result as DialogResult.Binary
                if (result.isPositive) {
                    navigator.navigateBack()
                }
            }
            // A non-binary result is ignored; a positive answer requests a new lookup for the
            // current coordinates.
            KEY_RETRY_GET_ADDRESS_FROM_COORDINATES -> {
                (result as? DialogResult.Binary)?.let { it ->
                    if (it.isPositive) {
                        coroutineScope.launch {
                            addressRequestChannel.send(Unit)
                        }
                    }
                }
            }
            // A positive answer runs the place-id fetch again for the same selectedPlaceId.
            KEY_RETRY_GET_ADDRESS_FROM_ID -> {
                (result as? DialogResult.Binary)?.let { it ->
                    if (it.isPositive) {
                        coroutineScope.launch {
                            onSelectPlaceFetch()
                        }
                    }
                }
            }
            // Launched in appScope, not coroutineScope, so the deletion and the following
            // navigation go on after this view model is cleared. The request is built from the
            // stored place, not from the edited fields.
            KEY_DELETE_MY_PLACE -> {
                result as DialogResult.Binary
                if (result.isPositive) {
                    appScope.launch {
                        deleteMyPlaceUseCase(
                            PlaceDeleteRequest(
                                id = myPlace.id,
                                name = myPlace.tag,
                                address = myPlace.address,
                                latitude = myPlace.latitude,
                                longitude = myPlace.longitude,
                                icon = AddressIcon.fromValue(myPlace.icon),
                                color = myPlace.color,
                                position = myPlace.position,
                            )
                        )
                        // Runs once the delete call returns.
                        navigator.navigateBack()
                    }
                }
            }
            else -> onScreenResult(key, result)
        }
    }


    // What the place screen (CreateMyPlaceFragment) and its sheet pieces read, by the names they use.

    val state: StateFlow<MyPlaceState> get() = screenStateFlow
    val title = TitleResFlow(screenStateFlow)
    val isTitleVisible = HasTitleFlow(screenStateFlow)
    val closeButtonIcon = IconResFlow(screenStateFlow)
    val isSelectionPinVisible = IsSelectingOnMapFlow(screenStateFlow)
    /**
     * INVISIBLE rather than GONE, so the container keeps its layout space while hidden.
     */
    val containerVisibility = isSelectionPinVisible.map { if (it) View.VISIBLE else View.INVISIBLE }

    /** The map starts on the place's point (the pressed point of a new place, a saved place's own). */
    val startNavigationCommand = flowOf(
        StartNavigationCommand.CreateMyPlace(MapLatLng(selectedLocation.value.latitude, selectedLocation.value.longitude), 16f)
    )

    /**
     * Same path as the back button, including the unsaved-changes dialog.
     */
    fun cancel() = onBackClicked()

    val selectedIconMapped = IconsMapFlow(selectedIcon, this)
    val selectedColorMapped = ColorsMapFlow(selectedColor, this)
    /**
     * Casts selectedTag back to MutableStateFlow so that the tag can be edited; this needs
     * autoSaveFlow to return a mutable flow.
     */
    val tagFlow: MutableStateFlow<String> get() = selectedTag as MutableStateFlow<String>
    val placeName: StateFlow<String> get() = selectedTag
    val placeAddress: StateFlow<String> get() = selectedAddressFlow
    val placeDetails get() = selectionPinIconAndColor
    val addressIconAndColors get() = selectionPinIconAndColor
    /**
     * The application scope, not the view model's, so work launched on it outlives this screen.
     */
    val scope: CoroutineScope get() = appScope

    suspend fun onSaveHighlightPlace() = saveHighlightPlace()

    val isSearchRightIconVisible get() = isSearchNotEmpty
    /**
     * hasNoSearchResults is true only for a Results state with no places, so both flags are false
     * while empty, loading or failed.
     */
    val hasSearchResults = searchResults.map { it.isNotEmpty() }
    val hasNoSearchResults = searchState.map { it is SearchState.Results && it.places.isEmpty() }
    val isPlaceLoading: StateFlow<Boolean> get() = isLoading

    val selectedAddressText: StateFlow<String> get() = mapAddressText
    val addressTextFlow: StateFlow<String> get() = mapAddressText
    /**
     * True from entering the map state until that lookup ends, successful or not.
     */
    val isAddressLoading: StateFlow<Boolean> get() = addressSelectable

    fun onSelectAddressOnMap() = selectAddressOnMapUpdate()

    /** The last address found for the map's point, as the address pieces store it (MapAddressTextStore). */
    var addressText: String
        get() = currentAddressText
        set(value) { currentAddressText = value }
}
