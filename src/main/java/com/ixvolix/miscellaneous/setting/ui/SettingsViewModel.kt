/*
 * Holds the current locale and theme for the settings screen and applies choices made in its
 * option dialogs. SettingsFragment opens each dialog with a result key. setResult receives the
 * picked index under that key and maps it by position into localeTags or themeModes. The mapped
 * value is then passed to the matching set use case.
 */
package com.ixvolix.miscellaneous.setting.ui

import com.ixvolix.commons.locale.GetLocaleUseCase
import com.ixvolix.commons.locale.SetLocaleUseCase
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogResult
import com.ixvolix.commons.theming.SetThemeUseCase
import com.ixvolix.commons.theming.ThemeMode
import com.ixvolix.core.utils.SupportedLocale
import app.dispatchers.FrontCoroutinesParams
import intents.IntentEmitter
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.events.NavigationEvents
import navigation.events.ScreenResultHandler
import theming.GetThemeUseCase
import tracking.Tracker
import usecase.SuspendUseCase
import usecase.UseCase
import coroutine.lifecycle.ScopedViewModel
import java.util.Locale

class SettingsViewModel(
    val navigator: NavigationEvents,
    val analytics: Tracker,
    val intentEmitter: IntentEmitter,
    coroutinesParams: FrontCoroutinesParams,
    getLocaleUseCase: GetLocaleUseCase,
    setLocaleUseCase: SetLocaleUseCase,
    getThemeUseCase: GetThemeUseCase,
    setThemeUseCase: SetThemeUseCase
) : ScopedViewModel(coroutinesParams), ScreenResultHandler {

    /**
     * These private properties shadow the constructor parameters. They are typed as the generic
     * use case interfaces.
     */
    private val setLocaleUseCase: UseCase<String, Unit> = setLocaleUseCase

    private val setThemeUseCase: SuspendUseCase<ThemeMode, Unit> = setThemeUseCase

    /**
     * These keys must equal the resultKey strings used by SettingsFragment's dialogs.
     */
    override val resultKeys = listOf("Language", "Theme")

    val locale = getLocaleUseCase(Unit)

    /**
     * The theme is FollowSystem until the use case first emits.
     */
    val theme = getThemeUseCase(Unit).stateIn(
        scope = coroutineScope,
        started = SharingStarted.Eagerly,
        initialValue = ThemeMode.FollowSystem
    )

    /**
     * Tags are lowercased with the default locale, so the locale value must be in the same form
     * for indexOf to find it.
     */
    val localeTags = SupportedLocale.values().map {
        it.languageTag.lowercase(Locale.getDefault())
    }

    val themeModes = ThemeMode.values()

    override fun setResult(key: String, result: ScreenResult) {
        when (key) {
            "Language" -> {
                // This cast throws if the result is not an OptionIndex. An index outside
                // localeTags throws on lookup, and any other key is ignored.
                result as DialogResult.OptionIndex
                setLocaleUseCase(localeTags[result.index])
            }

            "Theme" -> setSelectedTheme((result as DialogResult.OptionIndex).index)
        }
    }

    private fun setSelectedTheme(index: Int) {
        // The set-theme use case suspends, so it runs in a coroutine, while the locale is set
        // synchronously.
        coroutineScope.launch {
            setThemeUseCase(themeModes[index])
        }
    }
}
