/*
 * Backs the favourites subscreen of the home map. It forwards the FavouritesRepository members to
 * favoriteData, so the favourite list and its emptiness flag come from that repository. Tapping a
 * favourite is routed by item kind. A line navigates through navigator. Stops, stations and
 * services are looked up first and then handed as a map marker to the marker-select listener. A
 * place is handed over at once. Marker state is built once at construction and returned to every
 * caller.
 */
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
import androidx.navigation.NavDirections as NavigationDirection
import app.map.markers.MapFilter
import app.map.markers.MapMarkersState
import com.ixvolix.transport.utils.toMapMarker
import kotlinx.coroutines.CoroutineScope

class FavoritesViewModel(
    coroutinesParams: FrontCoroutinesParams,
    val navigator: NavigationEvents,
    private val navControllerGetter: () -> MarkerSelectListener,
    private val lineDetailDirections: (line: LineId) -> NavigationDirection,
    private val getMapMarkersUseCase: MapMarkersUseCase,
    private val favoriteData: FavouritesRepository,
    private val getStopUseCase: UseCase2<StopId, Stop>,
    private val getSharedServiceByIdUseCase: UseCase<SharedServiceId, Flow<Station?>>,
    private val getAllServiceSlugsForSlugUseCase: UseCase<Slug, Flow<List<Slug>>>,
    private val mapVisibleRegion: Flow<MapVisibleRegion>,
    private val areClustersVisible: StateFlow<Boolean>,
    val editFavoritesSortDirection: NavigationDirection
) : ScopeCanceller(coroutinesParams),
    FavouritesRepository by favoriteData,
    HomeSubscreenViewModel {

    /**
     * Resolved on the first tap that needs it, not at construction, and the same listener is
     * reused afterwards.
     */
    private val navigationController by lazy { navControllerGetter() }
    /**
     * Emits true when the list has no items. Because of transformLatest, a newer list cancels any
     * emission still pending for an older one.
     */
    val isFavoriteListEmpty = favouriteItems.transformLatest {
        emit(it.isEmpty())
    }

    override fun getMarkerUpdates(): Flow<MapVisibleRegion?> = mapVisibleRegion
    /**
     * Loading is reported straight from whether clusters are visible.
     */
    override val isLoading = areClustersVisible
    /**
     * Built during construction with this ViewModel's scope, so the markers live as long as the
     * scope.
     */
    private val markerState = getFavoriteMarkers(
        getMapMarkersUseCase = getMapMarkersUseCase,
        coroutineScope = coroutineScope
    )

    override fun onBackPressed(): Boolean = false

    override fun getMarkerState(): StateFlow<MapMarkersState> = markerState

    /**
     * Both arguments are ignored, and the state built at construction is returned.
     */
    override fun getDefaultMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
    ): StateFlow<MapMarkersState> = markerState

    /**
     * Items of any kind not listed here are ignored.
     */
    fun onFavoriteClicked(item: FavouritesListUiData){
        when(item){
            is FavouritesListUiData.Line -> {
                navigator.navigate(lineDetailDirections(LineId(item.id)))
            }
            is FavouritesListUiData.Stop -> {
                fetchAndNavToStop(item)
            }
            is FavouritesListUiData.Place -> {
                // A place already carries its coordinates and address, so its marker is built
                // without any lookup.
                val location = Location(item.latitude, item.longitude)
                navigationController
                    .onMarkerSelected(
                        item = item,
                        marker = createPlaceMarker(
                            latLng = location,
                            isFavorite = true,
                            data = Searchable.Place(
                                id = item.id,
                                name = item.title,
                                address = item.address,
                                latitude = item.latitude,
                                longitude = item.longitude
                            )
                        )
                    )
            }
            is FavouritesListUiData.Service -> {
                // Selection happens only once the service lookup completes.
                fetchAnvNavToService(item)
            }
            is FavouritesListUiData.Station -> {
                // Stations are looked up as stops, using the item's id as the StopId.
                fetchAndNavToStop(item)
            }
            else -> {}
        }
    }

    private fun fetchAnvNavToService(item: FavouritesListUiData.Service) {
        coroutineScope.launch {
            // first() takes only the current emission. A null result means no service was found,
            // and then nothing is selected.
            val service = getSharedServiceByIdUseCase(SharedServiceId(item.id)).first()
            service?.let { navigationController.onMarkerSelected(item, it.toMapMarker(emptyMap(), emptyList())) }
        }
    }

    private fun fetchAndNavToStop(item: FavouritesListUiData) {
        coroutineScope.launch {
            val stop = getStopUseCase(StopId(item.id))
            // The stop's marker is built with an empty map, so it carries no extra per-line data.
            navigationController.onMarkerSelected(item, stop.toMapMarker(emptyMap()))
        }
    }

    /**
     * Markers are never refreshed on request; markerState updates only through its own flow.
     */
    override fun refreshMarkers() {
        /* no op */
    }
}
