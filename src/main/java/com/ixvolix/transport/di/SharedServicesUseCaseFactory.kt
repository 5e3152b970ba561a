/*
 * Builds SharedServicesUseCase from the shared services data source and the service slugs use
 * case, both resolved by type; they are passed positionally, so their order must follow the
 * constructor's: slugs use case first, data source second.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.domain.ServiceSlugsForSlugUseCase
import com.ixvolix.transport.home.domain.SharedServicesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import datasources.SharedServicesDataSource

internal class SharedServicesUseCaseFactory: (Scope, ParametersHolder) -> SharedServicesUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): SharedServicesUseCase {
        val sharedServicesDataSource = scope.get<SharedServicesDataSource>()
        val serviceSlugsForSlugUseCase = scope.get<ServiceSlugsForSlugUseCase>()
        return SharedServicesUseCase(serviceSlugsForSlugUseCase, sharedServicesDataSource)
    }
}
