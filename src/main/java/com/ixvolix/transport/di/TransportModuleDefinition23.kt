package com.ixvolix.transport.di

import com.ixvolix.transport.line.data.ShapesDataSourceImpl
import api.Api
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModuleDefinition23 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Any {
        // Builds the concrete shapes source on the network Api taken from scope.
        return ShapesDataSourceImpl(
            api = scope.get<Api>(),
        )
    }
}
