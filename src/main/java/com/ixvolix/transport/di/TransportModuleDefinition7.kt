/*
 * Builds the HomeNavigationControllerImpl from camera, navigation and location state. The camera
 * location is derived from the shared MapMove flow and kept hot in vm_scope. Navigation state is
 * persisted through a saved-state handle, and the home LocationViewModel supplies the user's
 * location flow. The controller resolves HomeViewModelsProviderImpl, whose own definition reaches
 * this controller only through a deferred factory.
 */
package com.ixvolix.transport.di

import androidx.lifecycle.SavedStateHandle
import com.ixvolix.commons.ui.getAutoSaveFlow
import com.ixvolix.transport.home.ui.HomeNavigationControllerImpl
import com.ixvolix.transport.home.ui.HomeNavigationParcelable
import com.ixvolix.transport.home.ui.HomeViewModelsProviderImpl
import maputils.toLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import map.layers.MapLayersFlowUseCase
import app.location2.LocationViewModel
import app.map2.MapMove
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import tracking.Tracker

internal object TransportModuleDefinition7 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Any {
        val vmScope = scope.get<CoroutineScope>(qualifier = named("vm_scope"))
        // stateIn with SharingStarted.Eagerly starts collecting at once in vm_scope and holds null
        // until the first MapMove is mapped, so consumers of location must accept null. Collection
        // stops only when vm_scope is cancelled.
        val cameraPositionFlow =
            scope
                .get<MutableStateFlow<MapMove>>()
                .map { it.cameraPosition.latLng.toLocation() }
                .stateIn(vmScope, SharingStarted.Eagerly, null)
        // navigationState uses homeViewModelScope()'s SavedStateHandle under home_navigationState_key,
        // defaulting to Root, while savedStateHandle comes from scope; appScope is the plain
        // CoroutineScope, not vm_scope.
        return HomeNavigationControllerImpl(
            scope = scope.get<CoroutineScope>(),
            analytics = scope.get<Tracker>(),
            navigationState =
                homeViewModelScope()
                    .get<SavedStateHandle>()
                    .getAutoSaveFlow(
                        scope = scope.get<CoroutineScope>(),
                        key = "home_navigationState_key",
                        default = HomeNavigationParcelable.Root,
                    ),
            provider = scope.get<HomeViewModelsProviderImpl>(),
            state = scope.get<SavedStateHandle>(),
            location = cameraPositionFlow,
            userLocation = scope.get<LocationViewModel>(qualifier = named("home_location_view_model")).observeLocation(),
            getMapLayersUseCase = scope.get<MapLayersFlowUseCase>(),
        )
    }
}
