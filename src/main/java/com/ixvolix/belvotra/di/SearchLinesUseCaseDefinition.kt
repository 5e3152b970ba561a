/*
 * Creates a SearchLinesUseCase over the LocalSearchDatasource resolved from the same scope and
 * ignores parameters.
 */
package com.ixvolix.belvotra.di

import app.search.LocalSearchDatasource
import com.ixvolix.transport.search.domain.SearchLinesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SearchLinesUseCaseDefinition: Scope.(ParametersHolder) -> SearchLinesUseCase = { _ ->
    SearchLinesUseCase(get<LocalSearchDatasource>())
}
