/*
 * Koin definition for GetSharedServicesByAroundLocationUseCase, which combines the shared-services
 * data source with three per-location use cases: dynamic-static, dynamic and geo points. Each of
 * the three is resolved from the scope, so each needs its own binding there, or Koin throws while
 * resolving.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.around.domain.GetDynamicSharedServicesByLocationUseCase
import com.ixvolix.transport.around.domain.GetDynamicStaticSharedServicesByLocationUseCase
import com.ixvolix.transport.around.domain.GetGeoPointsServicesByLocationUseCase
import com.ixvolix.transport.around.domain.GetSharedServicesByAroundLocationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetSharedServicesByAroundLocationUseCaseDefinition :
    Function2<Scope, ParametersHolder, GetSharedServicesByAroundLocationUseCase> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetSharedServicesByAroundLocationUseCase {
        // Explicit type arguments pick each use case; only sharedServicesDataSource relies on type
        // inference.
        return GetSharedServicesByAroundLocationUseCase(
            sharedServicesDataSource = scope.get(),
            getDynamicStaticSharedServicesByLocation = scope.get<GetDynamicStaticSharedServicesByLocationUseCase>(),
            getDynamicSharedServicesByLocation = scope.get<GetDynamicSharedServicesByLocationUseCase>(),
            getGeoPointsServicesByLocationUseCase = scope.get<GetGeoPointsServicesByLocationUseCase>(),
        )
    }
}
