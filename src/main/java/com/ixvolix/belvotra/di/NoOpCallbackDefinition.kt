/*
 * Creates a new NoOpCallback each time the definition runs and ignores parameters.
 */
package com.ixvolix.belvotra.di

import app.common.NoOpCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val NoOpCallbackDefinition: Scope.(ParametersHolder) -> NoOpCallback = { _ ->
    NoOpCallback()
}
