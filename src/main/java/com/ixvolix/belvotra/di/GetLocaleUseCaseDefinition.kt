package com.ixvolix.belvotra.di

import com.ixvolix.commons.locale.GetLocaleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import preferences.PreferencesDataSource
import kotlinx.coroutines.CoroutineScope

/**
 * Ignores parameters; PreferencesDataSource and the app CoroutineScope must already be resolvable from this
 * scope.
 */
internal val GetLocaleUseCaseDefinition: Scope.(ParametersHolder) -> GetLocaleUseCase = {
    _ ->
    GetLocaleUseCase(
        appPrefs = get<PreferencesDataSource>(),
        appScope = get<CoroutineScope>(),
    )
}
