/*
 * Koin definition that builds GetDynamicStaticSharedServicesByLocationUseCase from a single
 * shared-services data source; caller parameters are ignored.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.around.domain.GetDynamicStaticSharedServicesByLocationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetDynamicStaticSharedServicesByLocationUseCaseDefinition :
    Function2<Scope, ParametersHolder, GetDynamicStaticSharedServicesByLocationUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetDynamicStaticSharedServicesByLocationUseCase {
        // The data source is looked up by the constructor's parameter type with no qualifier, so
        // it resolves to that type's default binding.
        return GetDynamicStaticSharedServicesByLocationUseCase(
            sharedServicesDataSource = scope.get(),
        )
    }
}
