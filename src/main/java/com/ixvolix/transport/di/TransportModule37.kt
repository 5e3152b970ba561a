/*
 * Builds the favorites view model from three positional Koin parameters: a getter for a
 * MarkerSelectListener, a flow of visible map regions and a mutable flag for cluster visibility.
 * Lookups and navigation come from the scope or from TransportInputs.
 */
package com.ixvolix.transport.di

import app.map2.MapVisibleRegion
import app.transport.TransportInputs
import app.home.map.MarkerSelectListener
import app.map.markers.StopByIdUseCase
import app.sharedservices.SharedServiceUseCase
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.favorites.ui.FavoritesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

object TransportModule37 : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // The lambda's return type and the flows' element types are not checked here, so callers
        // must pass the three values in this exact order.
        val params1: () -> MarkerSelectListener = params.elementAt(0, Function0::class)
        val params2: Flow<MapVisibleRegion> = params.elementAt(1, Flow::class)
        val params3: MutableStateFlow<Boolean> = params.elementAt(2, MutableStateFlow::class)
        return FavoritesViewModel(
            coroutinesParams = scope.get(),
            navigator = scope.get(),
            navControllerGetter = params1,
            lineDetailDirections = scope.get<TransportInputs>().lineDetailDirections,
            getMapMarkersUseCase = scope.get(),
            favoriteData = scope.get(),
            getStopUseCase = scope.get<StopByIdUseCase>(),
            getSharedServiceByIdUseCase = scope.get<SharedServiceUseCase>(),
            getAllServiceSlugsForSlugUseCase = scope.get<ServiceSlugsForSlugUseCase>(),
            mapVisibleRegion = params2,
            areClustersVisible = params3,
            editFavoritesSortDirection = scope.get<TransportInputs>().editFavoritesSortDirection,
        )
    }
}
