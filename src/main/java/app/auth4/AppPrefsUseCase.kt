/*
 * Exposes the preferences source's user-data sync state flow as GetIsSynchronizingUserDataUseCase,
 * passing it through unchanged with no mapping or filtering.
 */
package app.auth4

import kotlinx.coroutines.flow.Flow
import usecase.UseCase
import preferences.PreferencesDataSource
import authentication.GetIsSynchronizingUserDataUseCase
import com.ixvolix.commons.user.UserDataSyncState

class AppPrefsUseCase(
    private val appPrefs: PreferencesDataSource,
) : GetIsSynchronizingUserDataUseCase {

    override fun invoke(params: Unit): Flow<UserDataSyncState> {
        return appPrefs.userDataSyncStateFlow
    }
}
