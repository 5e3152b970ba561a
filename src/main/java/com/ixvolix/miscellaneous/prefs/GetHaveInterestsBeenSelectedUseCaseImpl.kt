package com.ixvolix.miscellaneous.prefs

import com.ixvolix.commons.preferences.AppPreferencesDataSourceImpl
import onboarding.GetHaveInterestsBeenSelectedUseCase

/** Reads from the app preferences whether the user has been through the choice of transport interests. */
class GetHaveInterestsBeenSelectedUseCaseImpl(
    private val appPreferencesDataSource: AppPreferencesDataSourceImpl,
) : GetHaveInterestsBeenSelectedUseCase {
    override suspend fun invoke(params: Unit): Boolean = appPreferencesDataSource.getHaveInterestsBeenSelected()
}
