package com.ixvolix.commons.notification

import domain.SetNotificationsEnabledUseCase
import preferences.PreferencesDataSource

class SetIsAppOnForegroundUseCaseImpl(
    private val appPreferencesDataSource: PreferencesDataSource
) : SetNotificationsEnabledUseCase {

    /**
     * Stores the given value as the notifications-enabled preference, with no other effect here.
     */
    override suspend fun invoke(value: Boolean) {
        appPreferencesDataSource.saveNotificationsEnabled(value)
    }
}
