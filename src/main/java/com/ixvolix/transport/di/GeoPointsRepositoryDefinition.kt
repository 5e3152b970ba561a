/*
 * Koin definition that builds a GeoPointsRepository from the scope's services hierarchy use case
 * and main dispatcher provider, with a fixed base URL.
 */
package com.ixvolix.transport.di

import app.dispatchers.AppConfigSource
import app.initialdata.GeoPointsRepository
import app.transport2.ServicesHierarchyUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GeoPointsRepositoryDefinition : Function2<Scope, ParametersHolder, GeoPointsRepository> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GeoPointsRepository {
        val servicesHierarchyUseCase = scope.get<ServicesHierarchyUseCase>()
        // update() runs each time this definition is invoked, after the hierarchy use case is
        // resolved and before the repository is built.
        scope.get<AppConfigSource>().update()
        return GeoPointsRepository(
            servicesHierarchyUseCase = servicesHierarchyUseCase,
            baseUrl = "https://api.transit.example/v2/",
            mainDispatcherProvider = scope.get(),
        )
    }
}
