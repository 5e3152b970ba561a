/*
 * Builds the HomeViewModelsProviderImpl from map state in the scope. The visible region comes from
 * the shared MapMove state flow, cluster visibility comes from the flow named
 * are_clusters_visible, and the home navigation controller is looked up lazily.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.home.ui.HomeNavigationControllerImpl
import com.ixvolix.transport.home.ui.HomeViewModelsProviderImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import app.map2.MapMove
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object TransportModuleDefinition6 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Any {
        val mapMoveFlow = scope.get<MutableStateFlow<MapMove>>()
        // map produces a cold flow, so each collector recomputes the visible region from the
        // latest MapMove.
        val visibleRegionFlow = mapMoveFlow.map { it.visibleRegion }
        val areClustersVisibleFlow = scope.get<MutableStateFlow<Boolean>>(qualifier = named("are_clusters_visible"))
        // parametersFactory delays the HomeNavigationControllerImpl lookup until it is invoked.
        // TransportModuleDefinition7 resolves this provider while building that controller, so
        // looking the controller up eagerly here would make each construction require the other.
        return HomeViewModelsProviderImpl(
            stateFlow = visibleRegionFlow,
            areClustersVisible = areClustersVisibleFlow,
            parametersFactory = { scope.get<HomeNavigationControllerImpl>() },
        )
    }
}
