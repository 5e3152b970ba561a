/*
 * Koin definition that ignores its scope and parameters and returns a new AppConfig.
 */
package com.ixvolix.belvotra.di

import belvotra.ui.AppConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AppConfigFactory = { scope: Scope, params: ParametersHolder -> AppConfig() }
