/*
 * Re-authenticates through the token source and records sync progress in preferences, mapping a
 * failure to an authentication error selection.
 */
package com.ixvolix.session.domain

import api.result.Result2
import api.result.Selection
import app.auth4.AuthTokenSource
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.user.UserDataSyncState
import preferences.PreferencesDataSource
import errors.ErrorMapper
import usecase.UseCase2

class RestoreUserDataUseCase(
    private val userDataRepository: AuthTokenSource,
    private val appPrefs: PreferencesDataSource) : UseCase2<Unit, Result2<Unit, Selection<AuthenticationErrors>>> {

    override suspend fun invoke(input: Unit): Result2<Unit, Selection<AuthenticationErrors>> {
        // Saved before the call so preferences show Synchronizing while authenticate runs; if
        // authenticate throws, it stays Synchronizing.
        appPrefs.saveUserDataSyncState(UserDataSyncState.Synchronizing)
        return when (val currentUserResult = userDataRepository.authenticate()) {
            is Result2.Err -> {
                // Err always ends in SynchronizingError and Ok in Synchronized.
                appPrefs.saveUserDataSyncState(UserDataSyncState.SynchronizingError)
                Result2.Err(ErrorMapper.toAuthSelection(currentUserResult.error))
            }
            is Result2.Ok -> {
                appPrefs.saveUserDataSyncState(UserDataSyncState.Synchronized)
                Result2.Ok(Unit)
            }
        }
    }
}
