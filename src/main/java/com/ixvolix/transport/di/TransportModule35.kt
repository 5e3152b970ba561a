package com.ixvolix.transport.di

import app.transit.SystemClock
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule35 : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // A new clock on every call; it takes no injected dependencies.
        return SystemClock()
    }
}
