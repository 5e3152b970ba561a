package theming

import com.ixvolix.commons.theming.ThemeMode
import kotlinx.coroutines.flow.Flow
import preferences.PreferencesDataSource
import usecase.UseCase

/**
 * The theme mode the user saved, as a flow that emits again on every change.
 */
class GetThemeUseCase(private val appPreferencesDataSource: PreferencesDataSource) :
    UseCase<Unit, Flow<ThemeMode>> {
    override fun invoke(params: Unit): Flow<ThemeMode> = appPreferencesDataSource.themeModeFlow
}
