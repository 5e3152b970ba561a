package com.ixvolix.transport.di

import com.ixvolix.transport.line.domain.LineAlertsStateFlow
import app.transport.TransportInputs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LineAlertsStateFlowFactory : (Scope, ParametersHolder) -> LineAlertsStateFlow {
    /**
     * Each lookup builds a new flow wired to the two alert lookups supplied by TransportInputs.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) =
        LineAlertsStateFlow(
            getAlerts = scope.get<TransportInputs>().getLineHasAnyAlert,
            getNewAlerts = scope.get<TransportInputs>().getLineHasNewAlerts
        )
}
