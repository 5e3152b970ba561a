package n6

import preferences.PreferencesDataSource

/**
 * Implementation of [PreferenceFlagUseCase] that reads the onboarding flag from
 * [PreferencesDataSource].
 *
 * @param appPreferencesDataSource Data source holding the onboarding preference
 */
class AppPreferenceFlagUseCase(
    private val appPreferencesDataSource: PreferencesDataSource,
) : PreferenceFlagUseCase {

    /**
     * The Unit input carries nothing; the result is whatever onboarding-done flag the data source
     * holds.
     */
    override suspend fun invoke(params: Unit): Boolean = appPreferencesDataSource.isOnboardingDone()
}
