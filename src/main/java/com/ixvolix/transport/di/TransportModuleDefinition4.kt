/*
 * Creates a MutableStateFlow<Boolean> starting at false. Each invocation yields a separate flow,
 * and the result is typed only as Any.
 */
package com.ixvolix.transport.di

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransportModuleDefinition4 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Any {
        return MutableStateFlow(false)
    }
}
