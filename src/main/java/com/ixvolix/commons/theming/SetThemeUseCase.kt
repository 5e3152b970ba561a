package com.ixvolix.commons.theming

import preferences.PreferencesDataSource
import usecase.UseCase

class SetThemeUseCase(private val appPreferencesDataSource: PreferencesDataSource) : UseCase<ThemeMode, Unit> {
    /**
     * Only persists the choice; this method does not change the current theme itself.
     */
    override suspend fun invoke(input: ThemeMode) {
        appPreferencesDataSource.saveThemeMode(input)
    }
}
