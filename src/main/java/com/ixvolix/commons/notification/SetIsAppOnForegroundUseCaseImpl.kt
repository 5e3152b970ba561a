/*
 * Saves the given Boolean through the preferences data source as the notifications-enabled
 * setting, and returns nothing.
 */
package com.ixvolix.commons.notification

import n6.NotificationToggleUseCase
import preferences.PreferencesDataSource

class SetIsAppOnForegroundUseCaseImpl(
    private val appPreferencesDataSource: PreferencesDataSource
) : NotificationToggleUseCase {

    override suspend fun invoke(params: Boolean) {
        appPreferencesDataSource.saveNotificationsEnabled(params)
    }
}
