/*
 * Koin definition building SharedServicesRemoteDataSourceImpl over a shared-services API.
 */
package com.ixvolix.transport.di

import com.ixvolix.transport.around.data.SharedServicesRemoteDataSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

object SharedServicesRemoteDataSourceDefinition : Function2<Scope, ParametersHolder, SharedServicesRemoteDataSourceImpl> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): SharedServicesRemoteDataSourceImpl {
        // The API is looked up under the string qualifier "sharedServicesApi", so a binding
        // registered without that exact name is not found and resolution fails.
        return SharedServicesRemoteDataSourceImpl(
            sharedServicesApi = scope.get(qualifier = StringQualifier("sharedServicesApi")),
        )
    }
}
