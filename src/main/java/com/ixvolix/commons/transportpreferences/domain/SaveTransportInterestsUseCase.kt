/*
 * Passes the interest list unchanged to the preferences store; invoke suspends until saveInterests
 * returns.
 */
package com.ixvolix.commons.transportpreferences.domain

import preferences.PreferencesDataSource
import usecase.UseCase2

class SaveTransportInterestsUseCase(
    private val appPreferencesDataSource: PreferencesDataSource
) : UseCase2<List<String>, Unit> {
    override suspend operator fun invoke(params: List<String>) {
        appPreferencesDataSource.saveInterests(interests = params)
    }

}
