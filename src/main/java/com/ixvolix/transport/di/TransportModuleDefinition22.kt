/*
 * Builds a GetShapesByIdsUseCase for Koin around the scope's ShapeDataSource, which
 * TransportModuleDefinition23 can supply as a ShapesDataSourceImpl, and ignores parameters.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.line.domain.GetShapesByIdsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport.lines.ShapeDataSource

object TransportModuleDefinition22 : Function2<Scope, ParametersHolder, GetShapesByIdsUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetShapesByIdsUseCase {
        return GetShapesByIdsUseCase(scope.get<ShapeDataSource>())
    }
}
