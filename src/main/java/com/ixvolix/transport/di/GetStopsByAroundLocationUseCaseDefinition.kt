/*
 * Koin definition for GetStopsByAroundLocationUseCase, combining the scope's transport data source
 * with the line-alert lookup taken from TransportInputs.
 */
package com.ixvolix.transport.di

import app.transport.TransportInputs
import com.ixvolix.transport.around.domain.GetStopsByAroundLocationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetStopsByAroundLocationUseCaseDefinition : Function2<Scope, ParametersHolder, GetStopsByAroundLocationUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetStopsByAroundLocationUseCase {
        // Only the getLineHasAnyAlert member of TransportInputs is passed, not the whole inputs
        // object.
        return GetStopsByAroundLocationUseCase(
            transportDataSource = scope.get(),
            getLineHasAnyAlert = scope.get<TransportInputs>().getLineHasAnyAlert,
        )
    }
}
