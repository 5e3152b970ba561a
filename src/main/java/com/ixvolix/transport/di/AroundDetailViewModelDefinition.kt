/*
 * Registers a Koin factory, bound to AroundTransportContract, that builds
 * AroundDetailViewModelImpl from caller-supplied AroundDetailViewModelFactoryParams plus use cases
 * resolved from the graph. Each resolution yields a new view model, and the caller must pass the
 * params with parametersOf or resolution fails. The params feed both the live inputs (location,
 * camera, visible region, clusters) and the saved state, so mode reaches the view model twice. The
 * tracking controller is obtained by casting the StartObtatiaViewModel binding, and the
 * shared-services updater is requested by its concrete Impl type, matching how that single is
 * registered.
 */
package com.ixvolix.transport.di

import app.around.AroundTransportContract
import app.dispatchers.AppConfigSource
import app.dispatchers.FrontCoroutinesParams
import app.home.map.TrackingController
import app.transport.AroundDetailViewModelFactoryParams
import app.transport.TransportInputs
import app.transport2.AllSlugsWithIconsAndColorsUseCase
import com.ixvolix.transport.around.domain.GetStopsByAroundLocationUseCase
import com.ixvolix.transport.around.domain.GetTransportServiceOperatorItemsForSlugUseCase
import com.ixvolix.transport.around.ui.AroundDetailSavedState
import com.ixvolix.transport.around.ui.AroundDetailViewModelImpl
import obtatia.StartObtatiaViewModel
import org.koin.core.module.Module
import tracking.Tracker
import com.ixvolix.transport.sharedservice.domain.UpdateSharedServicesUseCaseImpl

/**
 * Module extension, so a module block includes this binding simply by calling it.
 */
internal fun Module.AroundDetailViewModelDefinition() {
    // Consumers must request AroundTransportContract, not the Impl class, and params is taken from
    // the first injected parameter.
    factory<AroundTransportContract> { (params: AroundDetailViewModelFactoryParams) ->
        val frontCoroutinesParams = get<FrontCoroutinesParams>()
        // The tracker is handed to the view model as its analytics dependency.
        val tracker = get<Tracker>()
        // update() runs on each resolution, before any of the use cases below are resolved.
        get<AppConfigSource>().update()

        // transportMode, selectedService and selectedSlugs are copied into savedState here, so
        // they come from the same params as the live inputs.
        AroundDetailViewModelImpl(
            state = params.state,
            coroutinesParams = frontCoroutinesParams,
            analytics = tracker,
            // params
            transportMode = params.mode,
            // useCases
            getTransportServiceOperatorItemsForSlugUseCase = get<GetTransportServiceOperatorItemsForSlugUseCase>(),
            getStopsByAroundLocationUseCase = get<GetStopsByAroundLocationUseCase>(),
            getAllSlugsWithIconsAndColorsUseCase = get<AllSlugsWithIconsAndColorsUseCase>(),
            // inputs
            location = params.location,
            cameraPosition = params.cameraLocation,
            navControllerGetter = params.navControllerGetter,
            getStopUseCase = get(),
            getMapMarkersUseCase = get(),

            mapVisibleRegion = params.mapVisibleRegion,
            // inputs, inputFlows
            areClustersVisible = params.areClustersVisible,
            isRootScreen = params.isForAroundDetailScreen,
            // saved state params
            savedState = AroundDetailSavedState(
                params.mode,
                params.selectedService,
                params.selectedSlugs,
            ),
            // The home scope's TrackingController is not reachable from here; the same class serves
            // the root factory.
            trackingController = get<StartObtatiaViewModel>() as TrackingController,
            navigationEvents = get(),
            initialDataDirections = get<TransportInputs>().stopDetailDirections,
            // The other modes' shared services, and the loading of their data (U11).
            getSharedServicesByAroundLocationUseCase = get(),
            getAllSlugsLogosUseCase = get(),
            updateDynamicDataUseCase = get(),
            updateSharedServicesUseCase = get<UpdateSharedServicesUseCaseImpl>(),
        )
    }
}
