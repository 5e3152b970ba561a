/*
 * Builds GetLineAlertsStateUseCase from the any-alert and new-alerts lookups of TransportInputs;
 * each lookup comes from its own get of TransportInputs, and the request's parameters are ignored.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.line.domain.GetLineAlertsStateUseCase
import app.transport.TransportInputs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LineAlertsStateFlowFactory : (Scope, ParametersHolder) -> GetLineAlertsStateUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        GetLineAlertsStateUseCase(
            getLineHasAnyAlert = scope.get<TransportInputs>().getLineHasAnyAlert,
            getLineHasNewAlerts = scope.get<TransportInputs>().getLineHasNewAlerts
        )
}
