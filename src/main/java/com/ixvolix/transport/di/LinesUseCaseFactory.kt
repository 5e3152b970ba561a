/*
 * Builds a LinesUseCase over the LinesDataSource resolved from the Koin scope.
 */
package com.ixvolix.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.LinesDataSource
import app.transport2.LinesUseCase

/** Named factory for [LinesUseCase]. */
object LinesUseCaseFactory : (Scope, ParametersHolder) -> LinesUseCase {
    /**
     * The data source comes only from the scope; the parameters are not consulted.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): LinesUseCase =
        LinesUseCase(
            linesDataSource = scope.get<LinesDataSource>(),
        )
}
