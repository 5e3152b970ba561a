/*
 * Builds a GetLineDetailUseCase for Koin by resolving its four collaborators from the scope, and
 * ignores the call parameters.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.line.domain.GetLineDetailUseCase
import app.dispatchers.BackgroundDispatchers
import app.favorites.FavoriteStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.LinesDataSource
import app.transport2.StopsDataSource

internal object TransportModuleDefinition21 : Function2<Scope, ParametersHolder, GetLineDetailUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetLineDetailUseCase {
        // Arguments are passed by name, so reordering the constructor's parameters cannot silently
        // swap the two data sources. Each get throws if the scope has no definition for that type.
        return GetLineDetailUseCase(
            backgroundDispatchers = scope.get<BackgroundDispatchers>(),
            linesDataSource = scope.get<LinesDataSource>(),
            stopsDataSource = scope.get<StopsDataSource>(),
            favoriteStore = scope.get<FavoriteStore>(),
        )
    }
}
