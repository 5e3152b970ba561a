/*
 * Koin definition for GetStopsWithLinesUseCase, pairing a stops data source with a lines data
 * source, both resolved from the scope by the constructor's parameter types.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.domain.GetStopsWithLinesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StopsWithLinesUseCaseDefinition : Function2<Scope, ParametersHolder, GetStopsWithLinesUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetStopsWithLinesUseCase {
        return GetStopsWithLinesUseCase(
            stopsDataSource = scope.get(),
            linesDataSource = scope.get(),
        )
    }
}
