/*
 * Builds a GroupedSlugsOfPublicServicesUseCase around the ServicesHierarchyUseCase resolved from
 * the Koin scope.
 */
package com.ixvolix.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.GroupedSlugsOfPublicServicesUseCase
import app.transport2.ServicesHierarchyUseCase

/** Named factory for [GroupedSlugsOfPublicServicesUseCase]. */
object GroupedSlugsOfPublicServicesUseCaseFactory : (Scope, ParametersHolder) -> GroupedSlugsOfPublicServicesUseCase {
    /**
     * Koin throws while resolving if the scope has no ServicesHierarchyUseCase definition. The
     * parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GroupedSlugsOfPublicServicesUseCase =
        GroupedSlugsOfPublicServicesUseCase(
            servicesHierarchyUseCase = scope.get<ServicesHierarchyUseCase>(),
        )
}
