package com.ixvolix.obtatia.domain

import app.coroutines3.AppScope
import kotlinx.coroutines.launch
import preferences.PreferencesDataSource
import usecase.UseCase2

/**
 * Uses a [PreferencesDataSource] to mark the notifications permission as already requested.
 * The write is launched in [scope] and not awaited.
 */
class SetNotificationsPermissionToAlreadyRequestedUseCase(
    private val appPreferencesDataSource: PreferencesDataSource,
    private val scope: AppScope,
) : UseCase2<Unit, Unit> {
    override suspend operator fun invoke(params: Unit) {
        // Returns once launched, without waiting; the write runs in AppScope, not the caller's
        // coroutine, and a failure in it is not thrown here.
        scope.launch {
            setNotificationsPermissionToAlreadyRequested()
        }
    }

    private suspend fun setNotificationsPermissionToAlreadyRequested() {
        appPreferencesDataSource.saveNotificationsPermissionToAlreadyRequested(true)
    }
}
