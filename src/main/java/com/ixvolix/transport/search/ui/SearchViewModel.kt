/*
 * Turns a typed query, the user's favourites and recent searches into lists of MapItem rows for
 * the search screen, and turns a tapped row back into a Searchable to navigate to. Each list is a
 * cold Flow built once in init from the injected use cases, joined with the shared slugIcons map
 * that gives stops and stations their icon and colour. A tap runs handleSearchItemClicked, which
 * resolves the item, then hands a map marker to the SearchSelectionListener or navigates to line
 * detail, records the search and logs analytics. The HomeSubscreenViewModel overrides at the end
 * only pass through the injected map flows or a fixed marker state.
 */
package com.ixvolix.transport.search.ui

import androidx.navigation.NavDirections
import api.result.Result2
import app.analytics3.ServicesEvent
import app.auth2.AuthState
import app.dispatchers.FrontCoroutinesParams
import app.home.map.SearchSelectionListener
import app.map.markers.MapFilter
import app.map.markers.MapMarkersState
import app.map2.MapVisibleRegion
import app.mapitems.MapItem
import com.ixvolix.belvotra.R
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.PlaceId
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.theming.ThemedColor
import com.ixvolix.commons.theming.ThemedIcon
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.commons.user.favorites.Favorite
import com.ixvolix.core.result.UiApiError
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import com.ixvolix.transport.search.domain.SearchType
import com.ixvolix.transport.utils.createPlaceMarker
import com.ixvolix.transport.utils.stopToMapMarker
import coroutine.lifecycle.ScopeCanceller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.search3.SearchResult
import navigation.events.NavigationEvents
import tracking.Tracker
import usecase.UseCase
import usecase.UseCase2

/**
 * View model behind the transport search screen; its flows run in the ScopeCanceller's
 * coroutineScope, except item clicks, which run in appScope.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SearchViewModel(
    private val coroutinesParams: FrontCoroutinesParams,
    val analytics: Tracker,
    private val saveSearchUseCase: UseCase2<Searchable, Unit>,
    private val savePlaceUseCase: UseCase2<Searchable.Place, Unit>,
    getRecentSearchesUseCase: UseCase<Unit, Flow<List<Searchable>>>,
    searchUseCase: UseCase<String, Flow<SearchResult>>,
    getAuthStateUseCase: UseCase<Unit, Flow<AuthState>>,
    getAllSlugsWithIconsAndColorsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>?>>,
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    private val navControllerGetter: () -> SearchSelectionListener,
    private val navigator: NavigationEvents,
    private val showLineDetail: (String) -> NavDirections,
    private val appScope: CoroutineScope,
    private val getPlaceFromPlaceIdUseCase: UseCase2<PlaceId, Result2<Searchable.Place, UiApiError>>,
    private val getStopUseCase: UseCase2<StopId, Stop>,
    private val mapVisibleRegion: Flow<MapVisibleRegion>,
    private val areClustersVisible: StateFlow<Boolean>
) : ScopeCanceller(coroutinesParams), HomeSubscreenViewModel {

    /**
     * Resolved on first use, which happens only when a place, stop or station is selected.
     */
    val navController by lazy { navControllerGetter() }

    val slugIcons: StateFlow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>
    /**
     * When false, favouritesToShow holds at most three favourites; nothing in this class sets it,
     * so it is driven from outside.
     */
    val showAllFavorites: MutableStateFlow<Boolean>
    val query: MutableStateFlow<String>
    val hasQuery: Flow<Boolean>
    val showEmptyResult: Flow<Boolean>
    val isSearchLoading: Flow<Boolean>
    /**
     * Set to true around a place lookup only; line, stop and station taps leave it untouched.
     */
    val isLoadingPlace: MutableStateFlow<Boolean>
    /**
     * Carries string resource ids; the buffer of one lets tryEmit return at once, and a value
     * emitted with no collector is dropped.
     */
    val errorMessages: MutableSharedFlow<Int>
    val searchList: Flow<List<MapItem>>
    val isLoggedIn: Flow<Boolean>
    val showShowMoreFavorites: Flow<Boolean>
    val favouritesToShow: Flow<List<MapItem>>
    val recentSearches: Flow<List<MapItem>>
    /**
     * Nothing in this class writes to it, so every marker accessor below reports
     * EmptyMarkers.EMPTY.
     */
    private val mapState = MutableStateFlow<MapMarkersState>(MapMarkersState.EmptyMarkers.EMPTY)

    init {
        // orEmpty maps a null lookup to an empty map, and the initial value is also empty, so
        // consumers never see null here.
        slugIcons = getAllSlugsWithIconsAndColorsUseCase(Unit).map { it.orEmpty() }
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyMap())
        showAllFavorites = MutableStateFlow(false)
        query = MutableStateFlow("")
        hasQuery = query.map { it.isNotBlank() }.distinctUntilChanged()
        // Blank queries are dropped rather than searched, so after clearing the box the last
        // result is still replayed; flatMapLatest cancels the previous search whenever the query
        // changes.
        val searchResults = query.filter { it.isNotBlank() }.flatMapLatest { searchUseCase(it) }
            .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), 1)
        // hasQuery guards against that replayed result: typing "xyz" with no hits then clearing
        // the box gives EmptySearchResult plus hasQuery false, so no empty-state message shows.
        showEmptyResult = combine(searchResults, hasQuery) { result, hasQuery ->
            result is SearchResult.EmptySearchResult && hasQuery
        }
        // True only while the latest result is the cached variant.
        isSearchLoading = searchResults.map { it is SearchResult.SearchResultsCached }
        isLoadingPlace = MutableStateFlow(false)
        errorMessages = MutableSharedFlow(extraBufferCapacity = 1)
        // Because slugIcons starts as an empty map, the first list may carry blank icons and white
        // colours and is rebuilt once the real icons arrive.
        searchList = combine(searchResults, slugIcons.filterNotNull()) { result, icons ->
            handleSearchResult(result, icons)
        }
        // Items are regrouped by kind, stops then lines then stations, whatever their order in the
        // favourites list.
        val favorites = combine(
            getFavoritesUseCase(Unit).mapLatest { it },
            slugIcons.mapLatest { it }
        ) { favorites, icons ->
            favorites.filterIsInstance<Favorite.Stop>().map { it.toMapItem(icons) } +
                favorites.filterIsInstance<Favorite.Line>().map { MapItem.Line(it.itemId, it.icon, it.name, it.slug) } +
                favorites.filterIsInstance<Favorite.Station>().map { it.toMapItem(icons) }
        }
        isLoggedIn = getAuthStateUseCase(Unit).map { it is AuthState.Authorized }
        // With five favourites, signed in and showAllFavorites false, this is true; it turns false
        // once all are shown or the user is signed out.
        showShowMoreFavorites = combine(favorites, showAllFavorites, isLoggedIn) { favorites, showAll, loggedIn ->
            !showAll && loggedIn && favorites.size > 3
        }
        // Collapsed, the list can hold four entries, the title row plus three favourites.
        favouritesToShow = combine(favorites, showAllFavorites) { favorites, showAll ->
            // Only the first three favourites are shown until the user asks for all of them
            val shown = if (showAll) favorites else favorites.take(3)
            if (shown.isNotEmpty()) {
                listOf(MapItem.Title(R.string.transport_search_favourites_title)) + shown
            } else {
                shown
            }
        }
        // Each recent search becomes a row through toListItem, with one title row on top unless
        // there are none.
        recentSearches = combine(getRecentSearchesUseCase(Unit), slugIcons.filterNotNull()) { searches, icons ->
            val items = searches.map { toListItem(it, icons) }
            if (items.isNotEmpty()) {
                listOf(MapItem.Title(R.string.transport_search_recent_searches_title)) + items
            } else {
                items
            }
        }
    }

    /**
     * Runs the mapping on the CPU dispatcher; cached and loaded results are rendered identically.
     */
    private suspend fun handleSearchResult(
        result: SearchResult,
        slugIcons: Map<Slug, Pair<ThemedIcon, ThemedColor>>
    ): List<MapItem> = withContext(coroutinesParams.dispatchers.cpu) {
        when (result) {
            is SearchResult.SearchResultsLoaded -> mapSearchResults(result.resultsByType, slugIcons)
            is SearchResult.EmptySearchResult -> emptyList()
            is SearchResult.SearchResultsCached -> mapSearchResults(result.resultsByType, slugIcons)
        }
    }

    /**
     * Lines navigate straight away; places and stops are fetched first, so their coordinates are
     * known before a marker is built.
     */
    private suspend fun loadSearchableAndNav(searchable: Searchable) {
        when (searchable) {
            is Searchable.Line -> navigator.navigate(showLineDetail(searchable.id))
            is Searchable.Place -> {
                isLoadingPlace.value = true
                // On error only a message is emitted, and no navigation happens.
                when (val result = getPlaceFromPlaceIdUseCase(PlaceId(searchable.id))) {
                    is Result2.Ok -> onPlaceSearchFetchSuccess(result.value)
                    is Result2.Err -> errorMessages.tryEmit(R.string.commons_load_coordinates_error)
                }
                isLoadingPlace.value = false
            }
            is Searchable.Stop, is Searchable.Station -> {
                // A failing lookup emits the error message and yields null, which skips
                // navigation.
                val stop = runCatching { getStopUseCase(StopId(searchable.id)) }
                    .onFailure { errorMessages.tryEmit(R.string.commons_load_coordinates_error) }
                    .getOrNull()
                if (stop != null) {
                    // Uses whatever icons have loaded so far, falling back to an empty map.
                    val marker = stopToMapMarker(stop, slugIcons.value ?: emptyMap())
                    navController.onSearchResultSelected(searchable, marker)
                }
            }
        }
    }

    /**
     * A place without a name uses its address as title and gets no subtitle, e.g. name null,
     * address "Main St 5" gives title "Main St 5", subtitle null; a slug missing from the icon map
     * gives a blank icon and white colour.
     */
    private fun toListItem(searchable: Searchable, slugIcons: Map<Slug, Pair<ThemedIcon, ThemedColor>>): MapItem =
        when (searchable) {
            is Searchable.Place -> MapItem.Place(
                searchable.id,
                searchable.name ?: searchable.address,
                if (searchable.name != null) searchable.address else null,
                searchable.latitude,
                searchable.longitude
            )
            is Searchable.Stop -> MapItem.Stop(
                searchable.id,
                slugIcons[Slug(searchable.slug)]?.first ?: ThemedIcon("", ""),
                slugIcons[Slug(searchable.slug)]?.second ?: ThemedColor.createWhite(),
                searchable.title,
                searchable.subtitle,
                searchable.tag ?: "",
                TextWrapper.Literal(searchable.subtitle),
                searchable.slug
            )
            is Searchable.Station -> MapItem.Station(
                searchable.id,
                slugIcons[Slug(searchable.slug)]?.first ?: ThemedIcon("", ""),
                slugIcons[Slug(searchable.slug)]?.second ?: ThemedColor.createWhite(),
                searchable.name,
                searchable.slug
            )
            is Searchable.Line -> MapItem.Line(
                searchable.id,
                searchable.icon,
                searchable.name,
                searchable.slug
            )
        }

    /**
     * Walks the map in its own iteration order, so section order follows the map the search
     * returns; empty types add no header.
     */
    private fun mapSearchResults(
        results: Map<SearchType, List<Searchable>>,
        slugIcons: Map<Slug, Pair<ThemedIcon, ThemedColor>>
    ): List<MapItem> {
        val items = ArrayList<MapItem>()
        for ((type, searchables) in results) {
            if (searchables.isNotEmpty()) {
                // Ordinals three and four share the stops title, so both types' rows fall under
                // one header; the contains check relies on Title equality.
                val title = when (type.ordinal) {
                    0 -> R.string.transport_search_favourites_title
                    1 -> R.string.transport_search_lines_title
                    2 -> R.string.transport_search_places_title
                    3, 4 -> R.string.transport_search_stops_title
                    else -> throw NoWhenBranchMatchedException()
                }
                // Types sharing a title get a single header
                val header = MapItem.Title(title)
                if (!items.contains(header)) {
                    items.add(header)
                }
                items.addAll(searchables.map { toListItem(it, slugIcons) })
            }
        }
        // Returns a read-only copy of the working list.
        return items.toList()
    }

    private suspend fun onPlaceSearchFetchSuccess(place: Searchable.Place) {
        // The place is saved even when it has no coordinates, in which case no marker is built and
        // no navigation happens.
        savePlaceUseCase(place)
        val latitude = place.latitude
        val longitude = place.longitude
        if (latitude != null && longitude != null) {
            val marker = createPlaceMarker(Location(latitude, longitude), false, place)
            navController.onSearchResultSelected(place, marker)
        }
    }

    /**
     * Title rows map to null and are ignored. The work runs in appScope so it is not cancelled
     * with this view model's scope; navigation comes first, then saving the search, then the
     * analytics event.
     */
    fun handleSearchItemClicked(item: MapItem, from: SearchClickFrom) {
        val searchable = item.toSearchable()
        if (searchable != null) {
            appScope.launch {
                loadSearchableAndNav(searchable)
                saveSearchUseCase(searchable)
                analytics.onEvent(
                    when (from.ordinal) {
                        0 -> ServicesEvent.SearchResultClick
                        1 -> ServicesEvent.SearchFavoritesClick
                        2 -> ServicesEvent.SearchRecentSearchClick
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            }
        }
    }

    /**
     * The stop code fills both the address slot and the literal subtitle text.
     */
    private fun Favorite.Stop.toMapItem(icons: Map<Slug, Pair<ThemedIcon, ThemedColor>>) = MapItem.Stop(
        itemId,
        icons[Slug(slug)]?.first ?: ThemedIcon("", ""),
        icons[Slug(slug)]?.second ?: ThemedColor.createWhite(),
        name,
        code,
        label,
        TextWrapper.Literal(code),
        slug
    )

    private fun Favorite.Station.toMapItem(icons: Map<Slug, Pair<ThemedIcon, ThemedColor>>) = MapItem.Station(
        itemId,
        icons[Slug(slug)]?.first ?: ThemedIcon("", ""),
        icons[Slug(slug)]?.second ?: ThemedColor.createWhite(),
        name,
        slug
    )

    /**
     * Reverses toListItem: a place with a non-null address had its title from the name, and a
     * blank stop tag becomes null again, so a stop shown with tag "" is saved with tag null.
     */
    private fun MapItem.toSearchable(): Searchable? = when (this) {
        is MapItem.Place -> Searchable.Place(id, if (address != null) title else null, address ?: title, lat, lon)
        is MapItem.Stop -> Searchable.Stop(id, title, address, tag.ifBlank { null }, slug)
        is MapItem.Station -> Searchable.Station(id, title, slug)
        is MapItem.Line -> Searchable.Line(id, icon, title, slug)
        is MapItem.Title -> null
    }

    /**
     * Reports the injected cluster visibility flow rather than any search loading state.
     */
    override val isLoading: StateFlow<Boolean> get() = areClustersVisible

    override fun refreshMarkers() {}

    /**
     * Passes the injected visible-region flow straight through.
     */
    override fun getMarkerUpdates(): Flow<MapVisibleRegion?> = mapVisibleRegion

    override fun getMarkerState(): StateFlow<MapMarkersState> = mapState

    /**
     * Ignores both arguments and returns the same unchanging marker state.
     */
    override fun getDefaultMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
    ): StateFlow<MapMarkersState> = mapState

    /**
     * Returning false leaves back presses to the caller.
     */
    override fun onBackPressed(): Boolean = false
}
