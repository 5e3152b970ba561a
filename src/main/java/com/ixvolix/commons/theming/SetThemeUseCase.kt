/*
 * Saves the given ThemeMode through the preferences data source when invoked from a coroutine.
 */
package com.ixvolix.commons.theming

import preferences.PreferencesDataSource
import usecase.SuspendUseCase

class SetThemeUseCase(private val appPreferencesDataSource: PreferencesDataSource) : SuspendUseCase<ThemeMode, Unit> {
    override suspend fun invoke(params: ThemeMode) {
        appPreferencesDataSource.saveThemeMode(params)
    }
}
