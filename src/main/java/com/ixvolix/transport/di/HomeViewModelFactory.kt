package com.ixvolix.transport.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.transport.home.ui.HomeCommandsHandlerImpl
import com.ixvolix.transport.home.ui.HomeNavigationControllerImpl
import com.ixvolix.transport.home.ui.HomeViewModel
import com.ixvolix.transport.sharedservice.domain.UpdateDynamicDataUseCase
import app.home.map.HomeMapColors
import app.home.map.TrackingController
import app.transport.TransportInputs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import layers.PreferenceLayersInteractor
import app.location2.LocationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.transport2.ServicesHierarchyUseCase
import app.transport2.ZbeAreaUseCase

/**
 * Builds HomeViewModel from its parameters, found by type: the SavedStateHandle, HomeMapColors
 * and Fragment.
 */
internal class HomeViewModelFactory : (Scope, ParametersHolder) -> HomeViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): HomeViewModel {
        val savedStateHandle: SavedStateHandle = params.get()
        val homeMapColors: HomeMapColors = params.get()
        val fragment: Fragment = params.get()
        // SupervisorJob keeps one failed child from cancelling the others; Main.immediate skips
        // redispatch when already on the main thread.
        val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        // Hands this view model's coroutine scope and state handle to the scoped definitions
        val homeScope = homeViewModelScope()
        // The results are discarded; these lookups seed the scoped instances, so they must run
        // before the home-scope lookups below that may depend on them.
        homeScope.get<CoroutineScope>(named("vm_scope")) { parametersOf(appScope) }
        homeScope.get<SavedStateHandle> { parametersOf(savedStateHandle) }

        // The home screen's location view model centres on start, unlike the line detail one.
        val locationViewModel =
            homeViewModelScope().get<LocationViewModel>(named("home_location_view_model")) { parametersOf(
                    LocationBehavior.CenterOnStart
                ) }
        val trackingController = homeViewModelScope().get<TrackingController>()

        // Most dependencies come from the requesting scope; homeScope itself is passed as the
        // map-to-item mapper.
        return HomeViewModel(
            coroutineScope = appScope,
            state = savedStateHandle,
            coroutinesParams = scope.get(),
            devicePerformance = scope.get(),
            getTransportInterestsUseCase = scope.get<PreferenceLayersInteractor>(),
            getServicesHierarchyUseCase = scope.get<ServicesHierarchyUseCase>(),
            updateDynamicDataUseCase = scope.get<UpdateDynamicDataUseCase>(),
            updateSharedServicesUseCase = scope.get(),
            isObtatiaOnGoingUseCase = scope.get<TransportInputs>().isObtatiaOnGoingUseCase,
            drawerEventHandler = scope.get(),

            currentLocationViewModel = locationViewModel,
            startObtatiaViewModel = trackingController,
            navigator = scope.get(),
            analytics = scope.get(),
            mapLayersDirections = scope.get<TransportInputs>().mapLayersDirections,
            createMyPlaceDirections = scope.get<TransportInputs>().createMyPlaceDirections,
            getAuthStateUseCase = scope.get<TransportInputs>().authStateUseCase,
            getMyPlacesUseCase = scope.get<TransportInputs>().getMyPlacesUseCase,
            loginUseCase = scope.get<TransportInputs>().loginUseCaseGetter(),
            getAllZbeAreasUseCase = scope.get<ZbeAreaUseCase>(),
            intentEmitter = scope.get(),
            mapColors = homeMapColors,
            getFirstAvailableMyPlacePositionUseCase = scope.get<TransportInputs>().getFirstAvailableMyPlacePositionUseCase,
            homeCommandsHandler = scope.get<HomeCommandsHandlerImpl> { parametersOf(fragment) },

            cameraMoves = homeViewModelScope().get(),
            areClustersVisible = homeViewModelScope().get(named("are_clusters_visible")),
            scope = homeScope,
            navigationController = homeScope.get<HomeNavigationControllerImpl>(),
            updateZbeAreaUseCase = scope.get()
        )
    }
}
