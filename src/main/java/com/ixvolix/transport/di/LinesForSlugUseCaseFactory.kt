/*
 * Builds LinesForSlugUseCase on the lines data source found by type in the requesting scope,
 * ignoring the request's parameters.
 */
package com.ixvolix.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.LinesForSlugUseCase

internal class LinesForSlugUseCaseFactory : (Scope, ParametersHolder) -> LinesForSlugUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        LinesForSlugUseCase(
            linesDataSource = scope.get()
        )
}
