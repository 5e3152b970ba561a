/*
 * Koin definition for MapLayersViewModel: coroutine params, analytics and navigator come from the
 * scope by inferred type, while reading and saving the chosen layers go through the map layers
 * flow and save use cases.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.layers.ui.MapLayersViewModel
import map.layers.MapLayersFlowUseCase
import map.layers.MapLayersSaveUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MapLayersViewModelDefinition : Function2<Scope, ParametersHolder, MapLayersViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): MapLayersViewModel {
        return MapLayersViewModel(
            coroutinesParams = scope.get(),
            analytics = scope.get(),
            navigator = scope.get(),
            getSavedTransportsUseCase = scope.get<MapLayersFlowUseCase>(),
            saveTransportsUseCase = scope.get<MapLayersSaveUseCase>(),
        )
    }
}
