/*
 * Builds GetTimesForStopFromServiceUseCase from the scope's current time getter and its
 * ServiceSlugsForSlugUseCase, which it resolves by that exact type. Call parameters are ignored.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.detail.domain.GetTimesForStopFromServiceUseCase
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModule33 : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return GetTimesForStopFromServiceUseCase(
            currentTimeGetter = scope.get(),
            getAllServiceSlugsForSlugUseCase = scope.get<ServiceSlugsForSlugUseCase>(),
        )
    }
}
