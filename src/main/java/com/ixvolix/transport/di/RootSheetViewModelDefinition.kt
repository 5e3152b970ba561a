package com.ixvolix.transport.di

import app.map.markers.MapMarkersUseCase
import app.transport2.ServicesHierarchyUseCase
import com.ixvolix.transport.around.ui.RootSheetViewModel
import map.layers.PreferenceLayersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.home.map.AroundTransportListener
import app.map2.MapVisibleRegion
import app.transport.model.TransportServiceHierarchy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import usecase.UseCase

/**
 * Only the start callback and the two flows come from the caller; every other dependency is
 * resolved from the scope.
 */
@Suppress("UNCHECKED_CAST")
object RootSheetViewModelDefinition : Function2<Scope, ParametersHolder, RootSheetViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): RootSheetViewModel {
        // Destructuring reads parameters by position, so callers must pass the callback, the
        // visible-region flow and the cluster visibility flow in this order.
        val (startRootSheet: () -> AroundTransportListener, getMapCenterRequestFlow: Flow<MapVisibleRegion?>, catalanShowTimesFlow: StateFlow<Boolean>) = params
        // The location view model is the only dependency resolved with parameters
        // (CenterOnStartLocationParameters).
        return RootSheetViewModel(
            coroutinesParams = scope.get(),
            navControllerGetter = startRootSheet,
            currentLocationViewModel = scope.get(parameters = CenterOnStartLocationParameters),
            getTransportPrefsUseCase = scope.get<PreferenceLayersUseCase>(),
            getServicesHierarchyUseCase = scope.get<ServicesHierarchyUseCase>() as UseCase<Unit, Flow<TransportServiceHierarchy>>,
            getMapMarkersUseCase = scope.get<MapMarkersUseCase>(),
            mapVisibleRegion = getMapCenterRequestFlow,
            areClustersVisible = catalanShowTimesFlow,
        )
    }
}
