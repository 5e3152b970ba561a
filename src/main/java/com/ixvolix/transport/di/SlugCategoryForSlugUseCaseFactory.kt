/*
 * Builds SlugCategoryForSlugUseCase on ServicesHierarchyUseCase, which this module registers as a
 * factory, so each category use case gets its own hierarchy use case.
 */
package com.ixvolix.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.ServicesHierarchyUseCase
import app.transport2.SlugCategoryForSlugUseCase

internal class SlugCategoryForSlugUseCaseFactory : (Scope, ParametersHolder) -> SlugCategoryForSlugUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        SlugCategoryForSlugUseCase(
            getServicesHierarchyUseCase = scope.get<ServicesHierarchyUseCase>()
        )
}
