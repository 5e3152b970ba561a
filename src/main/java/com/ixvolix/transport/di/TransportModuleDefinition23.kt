/*
 * Supplies a ShapesDataSourceImpl built on the scope's Api. It returns that object as
 * ShapeDataSource, so consumers such as GetShapesByIdsUseCase depend only on the interface.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.line.data.ShapesDataSourceImpl
import app.transport.lines.ShapeDataSource
import api.Api
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModuleDefinition23 : Function2<Scope, ParametersHolder, ShapeDataSource> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ShapeDataSource {
        return ShapesDataSourceImpl(
            api = scope.get<Api>(),
        )
    }
}
