/*
 * Sets the contract for the home sub-sheet view models and gives them default helpers that turn
 * visible-map-region updates into marker state. Every helper funnels into buildMarkersFlow; it
 * drops null regions, throttles them, pairs each region with isLoading and queries the marker use
 * case with a MapFilter that the caller builds. getSubscreenMarkers picks the filter from where
 * the user came from and falls back to each implementation's getDefaultMarkers.
 */
package com.ixvolix.transport.home.ui

import com.ixvolix.commons.utils.throttleLatest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

import app.map.markers.MapFilter
import app.map.markers.MapMarkersState

import app.map2.MapVisibleRegion

import usecase.UseCase

interface HomeSubscreenViewModel {

    val isLoading: StateFlow<Boolean>

    fun refreshMarkers()

    fun getMarkerUpdates(): Flow<MapVisibleRegion?>

    fun getMarkerState(): StateFlow<MapMarkersState>

    /**
     * The controller treats true as meaning the view model handled the event; on a map click, true
     * keeps the sheet open.
     */
    fun onBackPressed(): Boolean

    fun getDefaultMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
    ): StateFlow<MapMarkersState>

    /**
     * Regions pass through throttleLatest at 300 ms and are combined with the latest isLoading, so
     * a change in either triggers a new query. flatMapLatest drops the previous query's flow when
     * a newer one arrives. The result starts as EMPTY and runs only while subscribed.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun buildMarkersFlow(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        scope: CoroutineScope,
        block: (UseCase<MapFilter, Flow<MapMarkersState>>, MapVisibleRegion, Boolean) -> Flow<MapMarkersState>,
    ) = getMarkerUpdates()
        .filterNotNull()
        .throttleLatest(300L)
        .combine(isLoading) { region, isLoading -> block(getMapMarkersUseCase, region, isLoading) }
        .flatMapLatest { it }
        .stateIn(scope, SharingStarted.WhileSubscribed(), MapMarkersState.EmptyMarkers.EMPTY)

    fun getFavoriteMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
    ) = buildMarkersFlow(getMapMarkersUseCase, coroutineScope) { getUseCase, region, isLoading ->
        getUseCase(MapFilter.Favorites(region, isLoading))
    }

    /**
     * sticky decides whether favourite places are added to the slug-filtered markers.
     */
    fun getLayersMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
        selectedSlugs: List<String>,
        sticky: Boolean,
    ) = buildMarkersFlow(getMapMarkersUseCase, coroutineScope) { getUseCase, region, isLoading ->
        getUseCase(
            MapFilter.SpecificSlugs(
                selectedSlugs = selectedSlugs,
                addFavoritePlaces = sticky,
                visibleRegion = region,
                areClustersVisible = isLoading,
            ),
        )
    }

    fun getMapLayersMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
    ) = buildMarkersFlow(getMapMarkersUseCase, coroutineScope) { getUseCase, region, isLoading ->
        getUseCase(MapFilter.SelectedInterests(region, isLoading))
    }

    /**
     * Favorites uses the favourites filter. Around uses its saved slugs without favourite places,
     * and Place uses its slugs with them. Any other origin falls back to the implementation's
     * getDefaultMarkers.
     */
    fun getSubscreenMarkers(
        getMapMarkersUseCase: UseCase<MapFilter, Flow<MapMarkersState>>,
        coroutineScope: CoroutineScope,
        history: ComingFromSubscreen,
    ) = when (history) {
        ComingFromSubscreen.Favorites -> getFavoriteMarkers(getMapMarkersUseCase, coroutineScope)
        is ComingFromSubscreen.Around -> getLayersMarkers(getMapMarkersUseCase, coroutineScope, history.state.selectedSlugs, false)
        is ComingFromSubscreen.Place -> getLayersMarkers(getMapMarkersUseCase, coroutineScope, history.state.selectedSlugs, true)
        else -> getDefaultMarkers(getMapMarkersUseCase, coroutineScope)
    }
}
