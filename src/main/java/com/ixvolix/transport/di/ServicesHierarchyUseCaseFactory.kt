/*
 * Builds ServicesHierarchyUseCase from a services data source and a value for its scope argument,
 * both resolved by type from the requesting Koin scope; the request's parameters are unused.
 */
package com.ixvolix.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.ServicesHierarchyUseCase

internal class ServicesHierarchyUseCaseFactory : (Scope, ParametersHolder) -> ServicesHierarchyUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ServicesHierarchyUseCase(
            servicesDataSource = scope.get(),
            scope = scope.get()
        )
}
