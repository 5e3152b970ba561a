/*
 * Builds a ServiceNameForSlugUseCase for Koin from the scope's ServicesHierarchyUseCase, ignoring
 * parameters, and returns it typed only as Any.
 */
package com.ixvolix.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.ServiceNameForSlugUseCase
import app.transport2.ServicesHierarchyUseCase

object TransportModuleDefinition20 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Any {
        return ServiceNameForSlugUseCase(scope.get<ServicesHierarchyUseCase>())
    }
}
