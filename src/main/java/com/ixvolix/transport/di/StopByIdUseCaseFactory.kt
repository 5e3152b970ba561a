/*
 * Builds StopByIdUseCase on the transport data source resolved by type from the requesting scope;
 * request parameters are ignored.
 */
package com.ixvolix.transport.di

import app.map.markers.StopByIdUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class StopByIdUseCaseFactory : (Scope, ParametersHolder) -> StopByIdUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        StopByIdUseCase(
            transportDataSource = scope.get()
        )
}
