/*
 * Builds a LinesByStopUseCase from the scope's lines data source and the line alert flow function
 * that TransportInputs exposes. No call parameters are read.
 */
package com.ixvolix.transport.di

import app.transport.TransportInputs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import transport.model.LinesByStopUseCase

object TransportModule30 : (Scope, ParametersHolder) -> LinesByStopUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): LinesByStopUseCase {
        return LinesByStopUseCase(
            linesDataSource = scope.get(),
            getLineHasAnyAlertFlow = scope.get<TransportInputs>().getLineHasAnyAlert,
        )
    }
}
