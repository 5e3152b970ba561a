package com.ixvolix.miscellaneous.prefs

import com.ixvolix.commons.preferences.AppPreferencesDataSourceImpl
import onboarding.GetWizardOpenedUseCase

/** Reads from the app preferences whether the onboarding wizard has been opened before. */
class GetWizardOpenedUseCaseImpl(
    private val appPreferencesDataSource: AppPreferencesDataSourceImpl,
) : GetWizardOpenedUseCase {
    override suspend fun invoke(params: Unit): Boolean = appPreferencesDataSource.getWizardOpened()
}
