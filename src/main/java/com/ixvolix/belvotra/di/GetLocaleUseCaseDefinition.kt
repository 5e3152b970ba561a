package com.ixvolix.belvotra.di

import com.ixvolix.commons.locale.GetLocaleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import preferences.PreferencesDataSource
import app.coroutines3.AppScope

/**
 * Ignores parameters; PreferencesDataSource and AppScope must already be resolvable from this
 * scope.
 */
internal val GetLocaleUseCaseDefinition: Scope.(ParametersHolder) -> GetLocaleUseCase = {
    _ ->
    GetLocaleUseCase(
        preferencesRepository = get<PreferencesDataSource>(),
        appScope = get<AppScope>(),
    )
}
