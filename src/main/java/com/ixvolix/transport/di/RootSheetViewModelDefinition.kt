package com.ixvolix.transport.di

import app.map.markers.MapMarkersUseCase
import app.transport2.ServicesHierarchyUseCase
import com.ixvolix.transport.around.ui.RootSheetViewModel
import map.layers.PreferenceLayersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import zm.d_2
import zm.t_2

/**
 * Only the start callback and the two flows come from the caller; every other dependency is
 * resolved from the scope.
 */
object RootSheetViewModelDefinition : Function2<Scope, ParametersHolder, RootSheetViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): RootSheetViewModel {
        // Destructuring reads parameters by position, so callers must pass the callback, the d_2
        // flow and the t_2 flow in this order.
        val (startRootSheet: () -> Unit, getMapCenterRequestFlow: d_2, catalanShowTimesFlow: t_2) = params
        // The location view model is the only dependency resolved with parameters
        // (RootSheetLocationParams).
        return RootSheetViewModel(
            frontCoroutinesParams = scope.get(),
            startBottomSheet = startRootSheet,
            locationViewModel = scope.get(parameters = RootSheetLocationParams),
            preferenceLayersUseCase = scope.get<PreferenceLayersUseCase>(),
            servicesForSlugUseCase = scope.get<ServicesHierarchyUseCase>(),
            mapMarkersUseCase = scope.get<MapMarkersUseCase>(),
            getMapCenterRequestFlow = getMapCenterRequestFlow,
            catalanShowTimesFlow = catalanShowTimesFlow,
        )
    }
}
