/*
 * Builds a GetPlaceFromPlaceIdUseCase for Koin backed by the scope's PlaceSearchRepository. The
 * SearchViewModel definition in this package resolves this use case from the scope.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.search.domain.GetPlaceFromPlaceIdUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.search.PlaceSearchRepository

object TransportModuleDefinition25 : Function2<Scope, ParametersHolder, GetPlaceFromPlaceIdUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetPlaceFromPlaceIdUseCase {
        return GetPlaceFromPlaceIdUseCase(
            dataSource = scope.get<PlaceSearchRepository>(),
        )
    }
}
