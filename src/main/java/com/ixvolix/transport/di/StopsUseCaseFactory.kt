/*
 * Builds StopsUseCase on a stops data source resolved by type from the requesting scope, ignoring
 * request parameters.
 */
package com.ixvolix.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.StopsUseCase

internal class StopsUseCaseFactory : (Scope, ParametersHolder) -> StopsUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        StopsUseCase(
            stopsDataSource = scope.get()
        )
}
