/*
 * Koin definition that wraps the scope's ServicesHierarchyUseCase in a new ServicesForSlugUseCase;
 * it takes no caller parameters and has no other dependencies.
 */
package com.ixvolix.transport.di

import app.transport2.ServicesHierarchyUseCase
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServicesForSlugUseCaseDefinition : Function2<Scope, ParametersHolder, ServicesForSlugUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ServicesForSlugUseCase {
        return ServicesForSlugUseCase(
            servicesHierarchyUseCase = scope.get<ServicesHierarchyUseCase>(),
        )
    }
}
