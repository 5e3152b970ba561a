/*
 * Koin definition that wraps the scope's zbe area data source in a new ZbeAreaUseCase; caller
 * parameters are not read.
 */
package com.ixvolix.transport.di

import app.transport2.ZbeAreaUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ZbeAreaUseCaseDefinition : Function2<Scope, ParametersHolder, ZbeAreaUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ZbeAreaUseCase {
        return ZbeAreaUseCase(
            zbeAreaDataSource = scope.get(),
        )
    }
}
