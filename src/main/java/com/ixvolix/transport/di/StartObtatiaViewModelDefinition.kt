/*
 * Koin definition for StartObtatiaViewModelImpl, mixing plain scope lookups with members read from
 * TransportInputs. The Obtatia directions, auth state and ongoing-check use cases come from
 * TransportInputs, which is resolved three separate times.
 */
package com.ixvolix.transport.di

import app.transport.TransportInputs
import org.koin.core.parameter.parametersOf
import com.ixvolix.commons.location.LocationBehavior
import com.ixvolix.transport.home.ui.StartObtatiaViewModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StartObtatiaViewModelDefinition : Function2<Scope, ParametersHolder, StartObtatiaViewModelImpl> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): StartObtatiaViewModelImpl {
        // The location view model is requested with LocationBehavior.CenterOnStart as its
        // parameter, so its definition receives that value rather than this caller's params.
        return StartObtatiaViewModelImpl(
            coroutinesParams = scope.get(),
            analytics = scope.get(),
            navigator = scope.get(),
            intentEmitter = scope.get(),
            obtatiaFlowDirections = scope.get<TransportInputs>().obtatiaFlowDirections,
            getAuthStateUseCase = scope.get<TransportInputs>().authStateUseCase,
            currentLocationViewModel = scope.get { parametersOf(LocationBehavior.CenterOnStart) },
            isObtatiaOnGoingUseCase = scope.get<TransportInputs>().isObtatiaOnGoingUseCase,
            getObtatiaTaxiUrlsUseCase = scope.get(),
        )
    }
}
