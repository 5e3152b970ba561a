/*
 * Koin definition that builds GetTransportServiceOperatorItemsForSlugUseCase from two slug-based
 * use cases, one for services and one for service slugs, both resolved from the scope; caller
 * parameters are ignored.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.around.domain.GetTransportServiceOperatorItemsForSlugUseCase
import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.domain.ServicesForSlugUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetTransportServiceOperatorItemsForSlugUseCaseDefinition :
    Function2<Scope, ParametersHolder, GetTransportServiceOperatorItemsForSlugUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetTransportServiceOperatorItemsForSlugUseCase {
        // Each dependency is named by its type argument, so Koin looks up that exact binding
        // rather than inferring it.
        return GetTransportServiceOperatorItemsForSlugUseCase(
            getAllServicesForSlugUseCase = scope.get<ServicesForSlugUseCase>(),
            getAllServiceSlugsForSlugUseCase = scope.get<ServiceSlugsForSlugUseCase>(),
        )
    }
}
