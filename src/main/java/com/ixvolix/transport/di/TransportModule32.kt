/*
 * Creates the real times use case for a stop from a repository and a ServicesForSlugUseCase, both
 * resolved from the Koin scope.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.detail.domain.GetRealTimesForStopUseCase
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule32 : (Scope, ParametersHolder) -> GetRealTimesForStopUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetRealTimesForStopUseCase {
        return GetRealTimesForStopUseCase(
            repository = scope.get(),
            getAllServiceForSlugUseCase = scope.get<ServicesForSlugUseCase>(),
        )
    }
}
