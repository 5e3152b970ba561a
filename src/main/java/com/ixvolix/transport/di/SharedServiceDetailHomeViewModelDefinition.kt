/*
 * Registers a Koin factory for SharedServiceDetailHomeViewModel that takes five positional
 * parameters from the caller and resolves everything else from the graph. Parameters are matched
 * by position: the marker, the selected location StateFlow, the visible-region Flow, the clusters
 * MutableStateFlow and the subscreen origin, so callers must pass them in this order and with
 * these types. The flows go straight to the view model as its inputs, and AppConfigSource.update()
 * runs before construction on each resolution.
 */
package com.ixvolix.transport.di

import app.dispatchers.AppConfigSource
import app.dispatchers.FrontCoroutinesParams
import app.sharedservices.SharedServiceUseCase
import app.transport.TransportInputs
import app.map2.MapVisibleRegion
import app.transport2.AllSlugsLogosUseCase
import com.ixvolix.commons.location.Location
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import com.ixvolix.transport.home.ui.ComingFromSubscreen
import com.ixvolix.transport.sharedservice.domain.UpdateDynamicDataUseCase
import com.ixvolix.transport.sharedservice.ui.SharedServiceDetailHomeViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.module.Module
import tracking.Tracker

internal fun Module.SharedServiceDetailHomeViewModelDefinition() {
    // Lambda names differ from the constructor's: selectedSlugFlow feeds location, destinationFlow
    // feeds mapVisibleRegion, loadingFlow feeds areClustersVisible and subscreen feeds history.
    factory { (
        marker: MapMarker,
        selectedSlugFlow: StateFlow<Location?>,
        destinationFlow: Flow<MapVisibleRegion?>,
        loadingFlow: MutableStateFlow<Boolean>,
        subscreen: ComingFromSubscreen,
    ) ->
        val frontCoroutinesParams = get<FrontCoroutinesParams>()
        val tracker = get<Tracker>()
        get<AppConfigSource>().update()

        // baseUrl is the same fixed string used by the two slug use case definitions.
        SharedServiceDetailHomeViewModel(
            coroutinesParams = frontCoroutinesParams,
            analytics = tracker,
            baseUrl = "https://api.transit.example/v2/",
            // params
            mapMarker = marker,
            // use cases
            getSharedServiceByIdUseCase = get<SharedServiceUseCase>(),
            getFavoritesUseCase = get<TransportInputs>().getFavoritesUseCase,
            getAllSlugsLogosUseCase = get<AllSlugsLogosUseCase>(),
            updateDynamicDataUseCase = get<UpdateDynamicDataUseCase>(),
            getAllServicesForSlugUseCase = get<ServicesForSlugUseCase>(),
            // other
            intentEmitter = get(),
            getMapMarkersUseCase = get(),
            // inputs
            location = selectedSlugFlow,
            mapVisibleRegion = destinationFlow,
            areClustersVisible = loadingFlow,
            history = subscreen,
            // other
            getSlugCategoryForSlugUseCase = get(),
            getObsaLorUrlUseCase = get(),
        )
    }
}
