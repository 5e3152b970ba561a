/*
 * Exposes the theme mode flow of PreferencesDataSource as a use case that takes no input, handing
 * out that same flow with no mapping or default value.
 */
package appsettings

import com.ixvolix.commons.theming.ThemeMode
import kotlinx.coroutines.flow.Flow
import preferences.PreferencesDataSource
import usecase.UseCase

/**
 * Observes the stored theme mode.
 */
class ObservePreferencesUseCase(
    private val preferencesDataSource: PreferencesDataSource
) : UseCase<Unit, Flow<ThemeMode>> {
    override fun invoke(params: Unit): Flow<ThemeMode> = preferencesDataSource.themeModeFlow
}
