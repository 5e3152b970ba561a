/*
 * Builds the home commands handler for the Fragment passed as the first Koin parameter and ties
 * its action emitter to that fragment.
 */
package com.ixvolix.transport.di

import androidx.fragment.app.Fragment
import app.transport.TransportInputs
import com.ixvolix.transport.home.ui.HomeCommandsHandlerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule3 : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        val params1: Fragment = params.elementAt(0, Fragment::class)
        return HomeCommandsHandlerImpl(
            coroutinesParams = scope.get(),
            actionsEmitter = scope.get<TransportInputs>().homeActionsEmitter(params1),
            loginUseCase = scope.get<TransportInputs>().loginUseCaseGetter(),
            getIsSynchronizingUserDataUseCase = scope.get<TransportInputs>().getIsSynchronizingUserDataUseCase,
        )
    }
}
