/*
 * Builds a GetPlaceFromCoordinatesUseCase for Koin, resolving its remote search data source from
 * the scope and ignoring any passed parameters.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.search.domain.GetPlaceFromCoordinatesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule26 : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return GetPlaceFromCoordinatesUseCase(
            remoteSearchDataSource = scope.get(),
        )
    }
}
