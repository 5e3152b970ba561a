package com.ixvolix.transport.di

import app.coroutines2.CoroutinesParamsHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoroutinesParamsHolderDefinition : Function2<Scope, ParametersHolder, CoroutinesParamsHolder> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): CoroutinesParamsHolder {
        // Only the coroutines params are passed, and caller parameters are ignored.
        return CoroutinesParamsHolder(coroutinesParams = scope.get())
    }
}
