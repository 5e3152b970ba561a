package com.ixvolix.transport.di

import app.dispatchers.AppConfigSource
import app.dispatchers.FrontCoroutinesParams
import app.location2.LocationViewModel
import app.transport.AroundDetailViewModelFactoryParams
import app.transport.TransportInputs
import app.transport2.AllSlugsLogosUseCase
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import com.ixvolix.transport.around.domain.GetSharedServicesByAroundLocationUseCase
import com.ixvolix.transport.around.domain.GetStopsByAroundLocationUseCase
import com.ixvolix.transport.around.domain.GetTransportServiceOperatorItemsForSlugUseCase
import com.ixvolix.transport.around.ui.AroundDetailSavedState
import com.ixvolix.transport.around.ui.AroundDetailViewModelImpl
import org.koin.core.module.Module
import tracking.Tracker

internal fun Module.AroundDetailViewModelDefinition() {
    // A new view model is built on every resolution. The caller must pass exactly one
    // AroundDetailViewModelFactoryParams through parametersOf, or destructuring fails.
    factory { (params: AroundDetailViewModelFactoryParams) ->
        val frontCoroutinesParams = get<FrontCoroutinesParams>()
        val tracker = get<Tracker>()
        // Runs on every resolution, before the view model is constructed.
        get<AppConfigSource>().update()

        // transportMode, selectedService and selectedSlugs are copied into savedStateParams here,
        // so they come from the same params as the live inputs. The directions provider looks up
        // TransportInputs only when it is invoked, not at construction. locationViewModel is
        // resolved with CenterOnStartLocationParameters.
        AroundDetailViewModelImpl(
            savedStateHandle = params.state,
            frontCoroutinesParams = frontCoroutinesParams,
            tracker = tracker,
            baseUrl = "https://api.transit.example/v2/",
            // params
            transportMode = params.transportMode,
            // useCases
            getServiceOperatorsForSlugUseCase = get<GetTransportServiceOperatorItemsForSlugUseCase>(),
            getStopsByAroundLocationUseCase = get<GetStopsByAroundLocationUseCase>(),
            aroundDetailAllSlugsWithIconsAndColorsUseCase = get<AllSlugsWithIconsAndColorsUseCase>(),
            getSharedServicesByAroundLocationUseCase = get<GetSharedServicesByAroundLocationUseCase>(),
            aroundDetailAllSlugsLogosUseCase = get<AllSlugsLogosUseCase>(),
            getFavoritesUseCase = get<TransportInputs>().getFavoritesUseCase,
            // inputs
            inputLocation = params.location,
            inputCameraLocation = params.cameraLocation,
            navigationEvents = get(),
            navControllerGetter = params.navControllerGetter,
            initialDataDirections = get<TransportInputs>().stopDetailDirections,
            sessionSource = get(),
            updateDynamicDataUseCase = get(),
            stopByIdUseCase = get(),
            sharedServiceUseCase = get(),
            serviceSlugsForSlugUseCase = get(),
            mapMarkersUseCase = get(),

            inputMapVisibleRegion = params.mapVisibleRegion,
            // inputs, inputFlows
            areClustersVisible = params.areClustersVisible,
            isForAroundDetailScreen = params.isForAroundDetailScreen,
            // directions providers
            stopDetailToLineDetailDirectionsProvider = { lineId, stopId, stopTripHeadsign ->
                get<TransportInputs>().stopDetailToLineDetailDirections(
                    lineId,
                    stopId,
                    stopTripHeadsign,
                )
            },
            // saved state params
            savedStateParams = AroundDetailSavedState(
                params.transportMode,
                params.selectedService,
                params.selectedSlugs,
            ),
            locationViewModel = get<LocationViewModel>(parameters = CenterOnStartLocationParameters),
            trackingController = get(),
            obsaLorUrlUseCase = get(),
            slugFlowUseCase = get(),
        )
    }
}
