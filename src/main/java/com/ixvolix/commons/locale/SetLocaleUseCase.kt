/*
 * Saves a chosen language code without blocking the caller.
 */
package com.ixvolix.commons.locale

import app.dispatchers.BackgroundDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import preferences.PreferencesDataSource
import usecase.UseCase

class SetLocaleUseCase(
    private val appPrefs: PreferencesDataSource,
    private val appScope: CoroutineScope,
    private val dispatcher: BackgroundDispatchers
) : UseCase<String, Unit> {

    override fun invoke(params: String) {
        // The write is launched on the io dispatcher in appScope, so invoke returns before the
        // value is saved.
        appScope.launch(dispatcher.io) { appPrefs.saveLanguage(params) }
    }
}
