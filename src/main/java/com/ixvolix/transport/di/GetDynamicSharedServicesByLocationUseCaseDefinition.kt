/*
 * Koin definition that builds GetDynamicSharedServicesByLocationUseCase around the shared-services
 * data source the scope provides; the caller's parameters are not read.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.around.domain.GetDynamicSharedServicesByLocationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetDynamicSharedServicesByLocationUseCaseDefinition :
    Function2<Scope, ParametersHolder, GetDynamicSharedServicesByLocationUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetDynamicSharedServicesByLocationUseCase {
        // The data source's type is inferred from the constructor parameter.
        return GetDynamicSharedServicesByLocationUseCase(
            sharedServicesDataSource = scope.get(),
        )
    }
}
