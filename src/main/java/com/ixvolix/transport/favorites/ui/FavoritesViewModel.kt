package com.ixvolix.transport.favorites.ui

import app.dispatchers.FrontCoroutinesParams
import app.home.map.MarkerSelectListener
import app.map2.MapVisibleRegion
import app.stations.model.Station
import com.ixvolix.commons.location.Location
import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.sharedservices.SharedServiceId
import com.ixvolix.commons.transport.LineId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.commons.transport.StopId
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.home.ui.HomeSubscreenViewModel
import com.ixvolix.transport.utils.createPlaceMarker
import coroutine.lifecycle.ScopeCanceller
import favorites.model.FavouritesListUiData
import favorites.model.FavouritesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents
import app.map.markers.MapMarkersUseCase
import usecase.UseCase
import usecase.UseCase2
import app.navigation.NavigationDirection

class FavoritesViewModel(
    coroutinesParams: FrontCoroutinesParams,
    private val navigator: NavigationEvents,
    private val navControllerGetter: () -> MarkerSelectListener,
    private val lineDetailDirections: (line: LineId) -> NavigationDirection,
    private val getMapMarkersUseCase: MapMarkersUseCase,
    private val favoriteData: FavouritesRepository,
    private val getStopUseCase: UseCase2<StopId, Stop>,
    private val getSharedServiceByIdUseCase: UseCase<SharedServiceId, Flow<Station?>>,
    private val getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
    private val mapVisibleRegion: Flow<MapVisibleRegion>,
    private val areClustersVisible: StateFlow<Boolean>,
    private val editFavoritesSortDirection: NavigationDirection
) : ScopeCanceller(coroutinesParams),
    FavouritesRepository by favoriteData,
    HomeSubscreenViewModel {

    /**
     * Lazy, so the getter is first called on the first click rather than at construction, and that
     * listener is reused afterwards.
     */
    private val navigationController by lazy { navControllerGetter() }
    /**
     * Emits on every list update, including repeats of the same boolean.
     */
    val isFavoriteListEmpty = favouriteItems.transformLatest {
        emit(it.isEmpty())
    }

    override val markerUpdates = mapVisibleRegion
    override val isLoading = areClustersVisible
    override val markerState = getFavoriteMarkers(
        getMapMarkersUseCase = getMapMarkersUseCase,
        coroutineScope = coroutineScope
    )

    override val canDismiss = false

    fun onFavoriteClicked(item: FavouritesListUiData){
        // Any other item type, such as a section title, is ignored on click.
        when(item){
            is FavouritesListUiData.Line -> {
                // Lines navigate straight away without a fetch. The other types are resolved
                // first.
                navigator.navigate(lineDetailDirections(LineId(item.id)))
            }
            is FavouritesListUiData.Stop2 -> {
                fetchAndNavToStop(item)
            }
            is FavouritesListUiData.Place2 -> {
                // Place markers are built from the item's own fields with no lookup, and they
                // start unselected.
                val location = Location(item.latitude, item.longitude)
                navigationController
                    .onMarkerSelected(
                        data = item,
                        selectedMarker = createPlaceMarker(
                            location = location,
                            isSelected = false,
                            data = Searchable.Place(
                                slug = item.slugValue,
                                name = item.name,
                                address = item.address,
                                latitude = item.latitude,
                                longitude = item.longitude
                            )
                        )
                    )
            }
            is FavouritesListUiData.Service2 -> {
                fetchAnvNavToService(item)
            }
            is FavouritesListUiData.Station -> {
                // Stations go through the same stop lookup as Stop2, keyed by slugValue.
                fetchAndNavToStop(item)
            }
            else -> {}
        }
    }

    private fun fetchAnvNavToService(item: FavouritesListUiData.Service2) {
        // If coroutineScope is cancelled before the lookup finishes, the navigation never happens.
        coroutineScope.launch {
            // Only the first emission is used and it may be null. A flow that completes without
            // emitting makes first() throw inside this coroutine.
            val service = getSharedServiceByIdUseCase(SharedServiceId(item.id)).first()
            navigationController.onServiceSelected(data = item, service = service)
        }
    }

    private fun fetchAndNavToStop(item: FavouritesListUiData) {
        coroutineScope.launch {
            val stop = getStopUseCase(StopId(item.slugValue))
            navigationController.onStopSelected(data = item, stop = stop)
        }
    }

    override fun refreshMarkers() {
        /* no op */
    }
}
