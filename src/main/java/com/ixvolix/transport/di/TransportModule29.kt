/*
 * Creates a StopIdFetcher around a data source resolved from the Koin scope and ignores any
 * parameters passed to the call.
 */
package com.ixvolix.transport.di

import app.transit.StopIdFetcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule29 : (Scope, ParametersHolder) -> StopIdFetcher {
    override fun invoke(scope: Scope, params: ParametersHolder): StopIdFetcher {
        return StopIdFetcher(
            dataSource = scope.get(),
        )
    }
}
