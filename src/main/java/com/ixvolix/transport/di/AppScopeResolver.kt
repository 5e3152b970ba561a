/*
 * Resolves a CoroutineScope by returning the first positional parameter of the request, so the
 * value is whatever the caller passed.
 */
package com.ixvolix.transport.di

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AppScopeResolver : (Scope, ParametersHolder) -> CoroutineScope {
    override fun invoke(scope: Scope, params: ParametersHolder): CoroutineScope {
        val (coroutineScope: CoroutineScope) = params
        return coroutineScope
    }
}
