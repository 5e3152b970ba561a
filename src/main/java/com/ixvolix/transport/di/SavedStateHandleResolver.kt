/*
 * Resolves a SavedStateHandle by returning the first positional parameter of the request; the
 * destructuring casts it, so that parameter must be a SavedStateHandle.
 */
package com.ixvolix.transport.di

import androidx.lifecycle.SavedStateHandle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SavedStateHandleResolver : (Scope, ParametersHolder) -> SavedStateHandle {
    override fun invoke(scope: Scope, params: ParametersHolder): SavedStateHandle {
        val (savedStateHandle: SavedStateHandle) = params
        return savedStateHandle
    }
}
