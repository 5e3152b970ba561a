/*
 * Koin definition that builds SetLocaleUseCase from the preferences source, a CoroutineScope and
 * the background dispatchers, all resolved from the same scope; the parameters are ignored.
 */
package com.ixvolix.belvotra.di

import com.ixvolix.commons.locale.SetLocaleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import preferences.PreferencesDataSource
import app.dispatchers.BackgroundDispatchers
import kotlinx.coroutines.CoroutineScope

internal val SetLocaleUseCaseFactory = { scope: Scope, params: ParametersHolder ->
    SetLocaleUseCase(
        scope.get<PreferencesDataSource>(),
        scope.get<CoroutineScope>(),
        scope.get<BackgroundDispatchers>()
    )
}
