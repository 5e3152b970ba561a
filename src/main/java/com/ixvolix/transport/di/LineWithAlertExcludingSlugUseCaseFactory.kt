/*
 * Builds LineWithAlertExcludingSlugUseCase with its lines data source resolved by type from the
 * requesting scope; request parameters are ignored, and each call builds a new use case.
 */
package com.ixvolix.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.transport2.LineWithAlertExcludingSlugUseCase

internal class LineWithAlertExcludingSlugUseCaseFactory : (Scope, ParametersHolder) -> LineWithAlertExcludingSlugUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        LineWithAlertExcludingSlugUseCase(
            linesDataSource = scope.get()
        )
}
