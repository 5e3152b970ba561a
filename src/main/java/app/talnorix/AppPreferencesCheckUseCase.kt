/*
 * Answers whether the tutorial has been shown by reading the preferences data source; it takes no
 * input.
 */
package app.talnorix

import preferences.PreferencesDataSource
import usecase.UseCase2

internal class AppPreferencesCheckUseCase(
    private val appPreferencesDataSource: PreferencesDataSource,
) : UseCase2<Unit, Boolean> {
    override suspend fun invoke(params: Unit): Boolean = appPreferencesDataSource.isTutorialShown()

}
