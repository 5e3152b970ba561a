package com.ixvolix.transport.search.ui

import analytics.Analytics
import app.auth2.AuthState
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
import coroutines.CoroutinesParams
import events.AnalyticsEvent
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
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listitems.SearchListItem
import mappers.toSearchListItems
import mappers.toSearchable
import mapstate.MapState
import navcontroller.NavController
import navigation.Direction
import navigator.Navigator
import outcome.Outcome
import region.VisibleRegion
import app.search3.SearchResult
import usecase.SuspendUseCase
import usecase.UseCase
import viewmodel.BaseViewModel

@OptIn(ExperimentalCoroutinesApi::class)
class SearchViewModel(
    private val coroutinesParams: CoroutinesParams,
    private val analytics: Analytics,
    private val saveSearchUseCase: SuspendUseCase<Searchable, Unit>,
    private val savePlaceUseCase: SuspendUseCase<Searchable.Place, Unit>,
    getRecentSearchesUseCase: UseCase<Unit, Flow<List<Searchable>>>,
    searchUseCase: UseCase<String, Flow<SearchResult>>,
    getAuthStateUseCase: UseCase<Unit, Flow<AuthState>>,
    getAllSlugsWithIconsAndColorsUseCase: UseCase<Unit, Flow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>>,
    getFavoritesUseCase: UseCase<Unit, Flow<List<Favorite>>>,
    private val navControllerGetter: () -> NavController,
    private val navigator: Navigator,
    private val showLineDetail: (String) -> Direction,
    private val appScope: CoroutineScope,
    private val getPlaceFromPlaceIdUseCase: SuspendUseCase<PlaceId, Outcome<Searchable.Place, UiApiError>>,
    private val getStopUseCase: SuspendUseCase<StopId, Stop?>,
    override val mapVisibleRegion: Flow<VisibleRegion>,
    override val areClustersVisible: StateFlow<Boolean>
) : BaseViewModel(coroutinesParams), HomeSubscreenViewModel {

    /**
     * Deferred so the getter is called only on the first navigation, not at construction.
     */
    private val navController by lazy { navControllerGetter() }

    val slugIcons: StateFlow<Map<Slug, Pair<ThemedIcon, ThemedColor>>>
    val showAllFavorites: MutableStateFlow<Boolean>
    val query: MutableStateFlow<String>
    val hasQuery: Flow<Boolean>
    val showEmptyResult: Flow<Boolean>
    val isSearchLoading: Flow<Boolean>
    val isLoadingPlace: MutableStateFlow<Boolean>
    val errorMessages: MutableSharedFlow<Int>
    val searchList: Flow<List<SearchListItem>>
    val isLoggedIn: Flow<Boolean>
    val showShowMoreFavorites: Flow<Boolean>
    val favouritesToShow: Flow<List<SearchListItem>>
    val recentSearches: Flow<List<SearchListItem>>
    override val mapState: MutableStateFlow<MapState>

    init {
        // Starts as an empty map until the use case emits.
        slugIcons = getAllSlugsWithIconsAndColorsUseCase(Unit)
            .stateIn(scope, SharingStarted.WhileSubscribed(), emptyMap())
        showAllFavorites = MutableStateFlow(false)
        query = MutableStateFlow("")
        hasQuery = query.map { it.isNotBlank() }.distinctUntilChanged()
        // Blank queries never reach searchUseCase, and flatMapLatest cancels the previous search
        // when the query changes. Clearing the query therefore leaves the last result in this
        // flow.
        val searchResults = query.filter { it.isNotBlank() }.flatMapLatest { searchUseCase(it) }
        // hasQuery is needed because a stale Empty result stays in searchResults after the query
        // is cleared.
        showEmptyResult = combine(searchResults, hasQuery) { result, hasQuery ->
            result is SearchResult.Empty && hasQuery
        }
        isSearchLoading = searchResults.map { it is SearchResult.Loading }
        isLoadingPlace = MutableStateFlow(false)
        // The extra buffer slot lets tryEmit succeed without suspending. With no replay, a message
        // emitted while nothing collects is lost.
        errorMessages = MutableSharedFlow(extraBufferCapacity = 1)
        searchList = combine(searchResults, slugIcons.filterNotNull()) { result, icons ->
            handleSearchResult(result, icons)
        }
        // Favourites are regrouped as stops, then lines, then stations, whatever order the use
        // case returns them in.
        val favorites = combine(
            getFavoritesUseCase(Unit).mapLatest { it },
            slugIcons.mapLatest { it }
        ) { favorites, icons ->
            favorites.filterIsInstance<Favorite.Stop>().toSearchListItems(icons) +
                favorites.filterIsInstance<Favorite.Line>().toSearchListItems(icons) +
                favorites.filterIsInstance<Favorite.Station>().toSearchListItems(icons)
        }
        isLoggedIn = getAuthStateUseCase(Unit).map { it is AuthState.LoggedIn }
        // For example, five favourites show three items plus the "show more" control. Exactly
        // three favourites show no control.
        showShowMoreFavorites = combine(favorites, showAllFavorites, isLoggedIn) { favorites, showAll, loggedIn ->
            !showAll && loggedIn && favorites.size > 3
        }
        favouritesToShow = combine(favorites, showAllFavorites) { favorites, showAll ->
            // Only the first three favourites are shown until the user asks for all of them
            val shown = if (showAll) favorites else favorites.take(3)
            // The header is added only above at least one item, so no favourites gives an empty
            // list.
            if (shown.isNotEmpty()) {
                listOf(SearchListItem.Header(R.string.transport_search_favourites_title)) + shown
            } else {
                shown
            }
        }
        recentSearches = combine(getRecentSearchesUseCase(Unit), slugIcons.filterNotNull()) { searches, icons ->
            val items = searches.map { toListItem(it, icons) }
            if (items.isNotEmpty()) {
                listOf(SearchListItem.Header(R.string.transport_search_recent_searches_title)) + items
            } else {
                items
            }
        }
        mapState = MutableStateFlow(MapState.Initial)
    }

    private suspend fun handleSearchResult(
        result: SearchResult,
        slugIcons: Map<Slug, Pair<ThemedIcon, ThemedColor>>
    ): List<SearchListItem> = withContext(coroutinesParams.dispatchers.background()) {
        // Loading results are mapped too, so partial results stay visible while the search
        // continues.
        when (result) {
            is SearchResult.Success -> mapSearchResults(result.results, slugIcons)
            is SearchResult.Empty -> emptyList()
            is SearchResult.Loading -> mapSearchResults(result.results, slugIcons)
        }
    }

    private suspend fun loadSearchableAndNav(searchable: Searchable) {
        when (searchable) {
            is Searchable.Line -> navigator.navigate(showLineDetail(searchable.id))
            is Searchable.Place -> {
                // Covers both outcomes of the place request and is reset after either one.
                isLoadingPlace.value = true
                when (val result = getPlaceFromPlaceIdUseCase(PlaceId(searchable.id))) {
                    is Outcome.Success -> onPlaceSearchFetchSuccess(result.value)
                    is Outcome.Failure -> errorMessages.tryEmit(R.string.commons_load_coordinates_error)
                }
                isLoadingPlace.value = false
            }
            is Searchable.Stop, is Searchable.Station -> {
                val stop = getStopUseCase(StopId(searchable.id))
                // An unknown stop opens nothing.
                if (stop != null) {
                    val marker = stopToMapMarker(stop, slugIcons.value ?: emptyMap())
                    navController.showSearchable(searchable, marker)
                }
            }
        }
    }

    private fun toListItem(searchable: Searchable, slugIcons: Map<Slug, Pair<ThemedIcon, ThemedColor>>): SearchListItem =
        when (searchable) {
            is Searchable.Place -> SearchListItem.Place(
                searchable.id,
                searchable.name ?: searchable.address,
                if (searchable.name != null) searchable.address else null,
                searchable.latitude,
                searchable.longitude
            )
            is Searchable.Stop -> SearchListItem.Stop(
                searchable.id,
                slugIcons[searchable.slug]?.first ?: ThemedIcon("", ""),
                slugIcons[searchable.slug]?.second ?: ThemedColor.createWhite(),
                searchable.code,
                searchable.title,
                searchable.tag ?: "",
                TextWrapper.Literal(searchable.title),
                searchable.slug
            )
            is Searchable.Station -> SearchListItem.Station(
                slugIcons[searchable.slug]?.second ?: ThemedColor.createWhite(),
                slugIcons[searchable.slug]?.first ?: ThemedIcon("", ""),
                searchable.id,
                searchable.name,
                searchable.slug
            )
            is Searchable.Line -> SearchListItem.Line(
                searchable.id,
                searchable.icon,
                searchable.title,
                searchable.slug
            )
        }

    private fun mapSearchResults(
        results: Map<SearchType, List<Searchable>>,
        slugIcons: Map<Slug, Pair<ThemedIcon, ThemedColor>>
    ): List<SearchListItem> {
        val items = ArrayList<SearchListItem>()
        for ((type, searchables) in results) {
            if (searchables.isNotEmpty()) {
                // Titles follow the declaration order of SearchType. Reordering its constants
                // changes which header each group gets, and a sixth constant throws
                // NoWhenBranchMatchedException. Ordinals 3 and 4 share the stops title.
                val title = when (type.ordinal) {
                    0 -> R.string.transport_search_favourites_title
                    1 -> R.string.transport_search_lines_title
                    2 -> R.string.transport_search_places_title
                    3, 4 -> R.string.transport_search_stops_title
                    else -> throw NoWhenBranchMatchedException()
                }
                // Types sharing a title get a single header
                val header = SearchListItem.Header(title)
                if (!items.contains(header)) {
                    items.add(header)
                }
                items.addAll(searchables.map { toListItem(it, slugIcons) })
            }
        }
        return items.toList()
    }

    private suspend fun onPlaceSearchFetchSuccess(place: Searchable.Place) {
        // The place is saved before the coordinate check. A place without latitude or longitude is
        // stored but not shown on the map.
        savePlaceUseCase(place)
        val latitude = place.latitude
        val longitude = place.longitude
        if (latitude != null && longitude != null) {
            val marker = createPlaceMarker(Location(latitude, longitude), false, place)
            navController.showSearchable(place, marker)
        }
    }

    fun handleSearchItemClicked(item: SearchListItem, from: SearchClickFrom) {
        val searchable = item.toSearchable()
        if (searchable != null) {
            // Runs in appScope rather than the view model's scope, so saving and tracking are not
            // cancelled when this view model goes away after navigation.
            appScope.launch {
                // Navigation runs first. The search is saved and tracked even when the place fetch
                // fails or the stop is not found.
                loadSearchableAndNav(searchable)
                saveSearchUseCase(searchable)
                analytics.track(
                    when (from.ordinal) {
                        0 -> AnalyticsEvent.SearchResultClick
                        1 -> AnalyticsEvent.FavoriteClick
                        2 -> AnalyticsEvent.RecentSearchClick
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            }
        }
    }

    override fun shouldShowToolbar(): Boolean = false

    override fun onClose() {}
}
