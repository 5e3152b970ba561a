/*
 * Creates a SearchStopsUseCase from the scope's LocalSearchDatasource and
 * ServiceSlugsForSlugUseCase and ignores parameters. Both are resolved by type from the same
 * scope.
 */
package com.ixvolix.belvotra.di

import app.search.LocalSearchDatasource
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.search.domain.SearchStopsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SearchStopsUseCaseDefinition: Scope.(ParametersHolder) -> SearchStopsUseCase = { _ ->
    SearchStopsUseCase(
        searchDataSource = get<LocalSearchDatasource>(),
        serviceSlugsForSlugUseCase = get<ServiceSlugsForSlugUseCase>(),
    )
}
