package com.ixvolix.transport.home.ui

import com.ixvolix.commons.utils.throttle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

import app.map.markers.MapMarkersState
import app.map.markers.MapMarkersUseCase

import app.map2.MapVisibleRegion

import usecase.UseCase

/**
 * Shared marker loading for the home sub-screens. Each builder turns visible-region updates into a
 * marker state flow.
 */
interface HomeSubscreenViewModel {

    val isLoading: StateFlow<Boolean>

    fun refreshMarkers()

    fun getMarkerUpdates(): Flow<MapVisibleRegion?>

    fun getMarkerState(): StateFlow<MapMarkersState>

    /**
     * onMapClicked treats true as handled and keeps the sheet open.
     */
    fun onBackPressed(): Boolean

    fun MapMarkersUseCase.getDefaultMarkers(scope: CoroutineScope): StateFlow<MapMarkersState>

    /**
     * Null regions are dropped and updates are throttled to 300 ms. A change in either region or
     * loading re-runs the request, and flatMapLatest cancels the previous request. The result
     * starts empty and runs only while collected.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun UseCase<Any, Flow<MapMarkersState>>.buildMarkersFlow(
        scope: CoroutineScope,
        block: (UseCase<Any, Flow<MapMarkersState>>, MapVisibleRegion, Boolean) -> Flow<MapMarkersState>,
    ) = getMarkerUpdates()
        .filterNotNull()
        .throttle(300L)
        .combine(isLoading) { region, isLoading -> block(this, region, isLoading) }
        .flatMapLatest { it }
        .stateIn(scope, SharingStarted.WhileSubscribed(), MapMarkersState.EmptyMarkers.EMPTY)

    fun MapMarkersUseCase.getFavoriteMarkers(
        scope: CoroutineScope,
    ) = buildMarkersFlow(scope) { getUseCase, region, isLoading ->
        getUseCase(GetFavoritesMarkersRequest(region, isLoading))
    }

    fun UseCase<Any, Flow<MapMarkersState>>.getLayersMarkers(
        scope: CoroutineScope,
        selectedSlugs: List<String>,
        sticky: Boolean,
    ) = buildMarkersFlow(scope) { getUseCase, region, isLoading ->
        getUseCase(
            GetLayersMarkersRequest(
                slugs = selectedSlugs,
                sticky = sticky,
                region = region,
                searchFilter = null,
                showErrors = isLoading,
            ),
        )
    }

    fun UseCase<Any, Flow<MapMarkersState>>.getMapLayersMarkers(
        scope: CoroutineScope,
    ) = buildMarkersFlow(scope) { getUseCase, region, isLoading ->
        getUseCase(GetMapLayersMarkersRequest(region, isLoading))
    }

    /**
     * Around shows non-sticky layer markers and Place shows sticky ones. Any history other than
     * Favorites, Around or Place falls back to the default markers.
     */
    fun MapMarkersUseCase.getSubscreenMarkers(
        scope: CoroutineScope,
        history: ComingFromSubscreen,
    ) = when (history) {
        ComingFromSubscreen.Favorites -> getFavoriteMarkers(scope)
        is ComingFromSubscreen.Around -> getLayersMarkers(scope, history.layers.slugs, false)
        is ComingFromSubscreen.Place -> getLayersMarkers(scope, history.layers.slugs, true)
        else -> getDefaultMarkers(scope)
    }
}
