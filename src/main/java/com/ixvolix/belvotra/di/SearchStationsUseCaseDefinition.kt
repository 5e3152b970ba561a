/*
 * Creates a SearchStationsUseCase from the scope's LocalSearchDatasource and
 * ServiceSlugsForSlugUseCase and ignores parameters. It uses the same two dependencies as the
 * stops search definition.
 */
package com.ixvolix.belvotra.di

import app.search.LocalSearchDatasource
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.search.domain.SearchStationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SearchStationsUseCaseDefinition: Scope.(ParametersHolder) -> SearchStationsUseCase = { _ ->
    SearchStationsUseCase(
        searchDataSource = get<LocalSearchDatasource>(),
        serviceSlugsForSlugUseCase = get<ServiceSlugsForSlugUseCase>(),
    )
}
