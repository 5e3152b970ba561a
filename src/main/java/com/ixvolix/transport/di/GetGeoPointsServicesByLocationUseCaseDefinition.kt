/*
 * Koin definition producing GetGeoPointsServicesByLocationUseCase; its only dependency, the
 * shared-services data source, is resolved by type from the scope, and caller parameters are
 * ignored.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.around.domain.GetGeoPointsServicesByLocationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetGeoPointsServicesByLocationUseCaseDefinition :
    Function2<Scope, ParametersHolder, GetGeoPointsServicesByLocationUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetGeoPointsServicesByLocationUseCase {
        return GetGeoPointsServicesByLocationUseCase(
            sharedServicesDataSource = scope.get(),
        )
    }
}
