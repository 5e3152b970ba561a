/*
 * Builds StopListUseCase on the same transport data source type that StopByIdUseCase uses,
 * resolved from the requesting scope.
 */
package com.ixvolix.transport.di

import app.map.markers.StopListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class StopListUseCaseFactory : (Scope, ParametersHolder) -> StopListUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        StopListUseCase(
            transportDataSource = scope.get()
        )
}
