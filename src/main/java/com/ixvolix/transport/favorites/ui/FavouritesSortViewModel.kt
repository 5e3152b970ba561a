package com.ixvolix.transport.favorites.ui

import app.dispatchers.FrontCoroutinesParams
import coroutine.lifecycle.ScopedViewModel
import com.ixvolix.belvotra.R
import com.ixvolix.commons.user.favorites.Favorite
import favorites.model.FavouriteTabData
import favorites.model.FavouritesListUiData
import favorites.model.FavouritesRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents
import favorites.usecases.UpdateFavoritesOrderUseCase
import usecase.UseCase

class FavouritesSortViewModel(
    val navigator: NavigationEvents,
    coroutinesParams: FrontCoroutinesParams,
    private val favoriteData: FavouritesRepository,
    private val updateFavoritesOrderUseCase: UpdateFavoritesOrderUseCase,
    private val updateSectionsFavouriteOrderUseCase: UseCase<Pair<Int, Int>, Unit>,
) : ScopedViewModel(coroutinesParams), FavouritesRepository by favoriteData {

    // Maps every item index to the number of section titles that precede it
    private val sectionsByPlace = favouriteItems.map {
        // For [Title, A, B, Title, C] this gives {0:0, 1:1, 2:1, 3:1, 4:2}. Each index rescans its
        // prefix, so the cost grows with the square of the list size.
        it.indices.associateWith { idx -> it.subList(0, idx).count { item -> item is FavouritesListUiData.Title } }
    }.stateIn(coroutineScope, SharingStarted.Eagerly, emptyMap())

    private val selectedPlaceState = MutableStateFlow<FavouritesListUiData?>(null)
    private val selectedSectionState = MutableStateFlow<FavouritesListUiData.Title?>(null)

    /**
     * Unlike sectionsByPlace, which is shared eagerly, this is only computed while something
     * collects it.
     */
    private val sectionsFlow = favouriteItems.map {
        it.filterIsInstance<FavouritesListUiData.Title>()
    }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyList())

    private val selectedFavoriteState = MutableStateFlow<Favorite?>(null)
    /**
     * The replay of 1 keeps the latest submitted id, so a collector that starts after
     * submitFavoriteSelection still receives it.
     */
    private val favoriteSelectedChannel = MutableSharedFlow<String>(replay = 1)
    val isSaving = MutableStateFlow(false)
    val savingState: StateFlow<Boolean> = isSaving

    /**
     * Emits only when the id matches a favourite's itemId, once per submitted id. It waits for
     * favourites to hold the id, so an id submitted before the list holds it resolves later.
     */
    private val favoriteSelected = favoriteSelectedChannel.flatMapLatest { id ->
        favourites.map { favorites ->
            favorites.find { it.itemId == id }
        }.filterNotNull().take(1)
    }

    /**
     * Tab order is places first, then sections.
     */
    val sections = listOf(
        R.string.commons_my_favorites_sort_places to favouriteItems,
        R.string.commons_my_favorites_sort_sections to sectionsFlow
    ).map { (titleRes, items) -> FavouriteTabData(titleRes, items) }


    fun submitFavoriteSelection(id: String) {
        // Set before the id is emitted, so savingState is already true when the selection is
        // processed.
        isSaving.value = true
        favoriteSelectedChannel.tryEmit(id)
    }

    // What the sort screen (FavouritesSortFragment) reads, and the moves it posts.

    val isSavingState: StateFlow<Boolean> get() = savingState

    /** The favourite tapped in a tab, to edit in the favourite dialog. */
    val selectedFavoriteFlow: Flow<Favorite> get() = favoriteSelected

    /** For each position of the first tab's list, the section titles above it (a move is posted without them). */
    val titleOffsets: StateFlow<Map<Int, Int>> get() = sectionsByPlace

    val selectedTabPosition = MutableStateFlow<Int?>(null)

    /** The last move posted during the current drag, by tab (the first tab's, the other tab's). */
    val lastMainTabMove = MutableStateFlow<Pair<Int, Int>?>(null)
    val lastTabMove = MutableStateFlow<Pair<Int, Int>?>(null)

    /** A row of the first tab moved from one position to another among the favourites: their order. */
    val mainTabMoves = MutableSharedFlow<Pair<Int, Int>>(extraBufferCapacity = 64)

    /** A section title of the sections tab moved from one position to another: the sections' order. */
    val tabMoves = MutableSharedFlow<Pair<Int, Int>>(extraBufferCapacity = 64)

    fun onFavouriteClicked(id: String) = submitFavoriteSelection(id)

    init {
        // Each move goes to its use case in the order posted; it swaps two rows' (or two sections') places in the store.
        coroutineScope.launch { mainTabMoves.collect { updateFavoritesOrderUseCase(it) } }
        coroutineScope.launch { tabMoves.collect { updateSectionsFavouriteOrderUseCase(it) } }
    }
}

/** Posts a move (the drag goes on at once; the move is handled in turn). */
fun <T> MutableSharedFlow<T>.post(value: T) {
    tryEmit(value)
}
