/*
 * Exposes the saved language choice as one StateFlow of locale code strings that lives in the
 * application scope, so every caller of invoke gets the same flow.
 */
package com.ixvolix.commons.locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import preferences.PreferencesDataSource
import usecase.UseCase
import java.util.Locale

class GetLocaleUseCase(appPrefs: PreferencesDataSource, appScope: CoroutineScope) :
    UseCase<Unit, StateFlow<String>> {

    /**
     * Blocks the constructing thread once to get a starting code, then maps the preference stored
     * under the device's default language key, falling back to that starting code whenever the
     * stored value is not a String; Eagerly starts collecting in appScope right away.
     */
    private val locale =
        runBlocking { appPrefs.resolveDefaultLanguage() }
            .let { initialLocale ->
                appPrefs.getPreferenceFlow(Locale.getDefault().language).map { it as? String ?: initialLocale }.stateIn(
                    appScope,
                    SharingStarted.Eagerly,
                    initialLocale
                )
            }

    /**
     * Returns the same instance on every call, ignoring the Unit parameter.
     */
    override fun invoke(params: Unit): StateFlow<String> = locale
}
