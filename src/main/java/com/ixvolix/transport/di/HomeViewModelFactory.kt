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
 * Builds HomeViewModel from three positional parameters, in this order: SavedStateHandle,
 * HomeMapColors, Fragment.
 */
internal class HomeViewModelFactory : (Scope, ParametersHolder) -> HomeViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): HomeViewModel {
        // Destructuring goes by position, so the caller's parametersOf must keep this order and
        // these types.
        val (
            savedStateHandle: SavedStateHandle,
            homeMapColors: HomeMapColors,
            fragment: Fragment,
        ) = params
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
            appScope = appScope,
            savedStateHandle = scope.get(),
            coroutineParams = scope.get(),
            devicePerformance = scope.get(),
            preferenceLayersInteractor = scope.get<PreferenceLayersInteractor>(),
            stopByIdUseCase = scope.get<ServicesHierarchyUseCase>(),
            updateDynamicDataUseCase = scope.get<UpdateDynamicDataUseCase>(),
            slugFlowUseCase = scope.get(),
            isObtatiaOnGoingUseCase = scope.get<TransportInputs>().isObtatiaOnGoingUseCase,
            signalSource = scope.get(),

            locationViewModel = locationViewModel,
            trackingController = trackingController,
            navigationEvents = scope.get(),
            tracker = scope.get(),
            mapLayersDirections = scope.get<TransportInputs>().mapLayersDirections,
            createMyPlaceDirections = scope.get<TransportInputs>().createMyPlaceDirections,
            authStateUseCase = scope.get<TransportInputs>().authStateUseCase,
            getMyPlacesUseCase = scope.get<TransportInputs>().getMyPlacesUseCase,
            loginUseCase = scope.get<TransportInputs>().loginUseCaseGetter(),
            zbeAreaUseCase = scope.get<ZbeAreaUseCase>(),
            getPathFromCoordinates = scope.get(),
            homeMapColors = homeMapColors,
            getFirstAvailableMyPlacePositionUseCase = scope.get<TransportInputs>().getFirstAvailableMyPlacePositionUseCase,
            mapFragmentEventsListener = scope.get<HomeCommandsHandlerImpl> { parametersOf(fragment) },

            transportEventsChannel = homeViewModelScope().get(),
            areClustersVisibleChannel = homeViewModelScope().get(named("are_clusters_visible")),
            mapToItemViewMapper = homeScope,
            navigationController = homeScope.get<HomeNavigationControllerImpl>(),
            loginServiceToggle = scope.get()
        )
    }
}
