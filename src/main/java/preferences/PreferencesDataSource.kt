/*
 * Declares the contract for stored user settings and app state: login id, favorites, interests,
 * sync state, theme, permissions, data-loading status, onboarding, timestamps, region,
 * notifications and language. Values that screens observe are exposed as Flows, next to suspend
 * save functions, while one-off reads are suspend getters. Only resolveDefaultLanguage has a body,
 * and it is built on getLanguage, so implementers get it without writing it.
 */
package preferences

import com.ixvolix.commons.initialdata.DataType
import com.ixvolix.commons.initialdata.LoadedDataInfo
import com.ixvolix.commons.theming.ThemeMode
import com.ixvolix.commons.user.UserDataSyncState
import com.ixvolix.commons.utils.PermissionData
import java.util.Locale
import kotlinx.coroutines.flow.Flow

interface PreferencesDataSource {

    // region User Authentication
    val userIdFlow: Flow<String?>
    suspend fun saveUserId(userId: String)
    suspend fun isUserLoggedIn(): Boolean
    suspend fun clearUserData()
    // endregion

    // region Favorites
    suspend fun saveFavoriteIds(ids: List<Long>)
    suspend fun getFavoriteIds(): List<Long>
    // endregion

    // region Interests
    val interestsFlow: Flow<List<String>>
    suspend fun saveInterests(interests: List<String>)
    suspend fun setInterestsToAlreadySelected()
    // endregion

    // region User Data Sync
    val userDataSyncStateFlow: Flow<UserDataSyncState>
    suspend fun saveUserDataSyncState(state: UserDataSyncState)
    // endregion

    // region Preferences Management
    suspend fun resetPreferences()
    // endregion

    val themeModeFlow: Flow<ThemeMode>
    suspend fun saveThemeMode(themeMode: ThemeMode)

    // region Permissions
    suspend fun savePermissionMap(permissions: Map<String, PermissionData>)
    /**
     * The return type is nullable, so callers must handle a key that has no saved data.
     */
    suspend fun getPermissionData(key: String): PermissionData?
    // endregion

    // region Data Loading Status
    suspend fun saveDataInfoMap(loadingStatusMap: LinkedHashMap<DataType, LoadedDataInfo>)
    suspend fun getLoadedDataInfo(): LoadedDataInfo
    suspend fun getAllLoadedDataInfo(): Map<DataType, LoadedDataInfo>
    suspend fun saveLoadedDataInfo(loadingStatus: LoadedDataInfo)
    // endregion

    val onboardingFlow: Flow<Boolean>
    suspend fun completeOnboarding()
    /**
     * The caller supplies the fallback value. The interface does not fix one, and the same holds
     * for getLastSyncTime and getLanguage.
     */
    suspend fun getLastShownTime(default: Long): Long
    suspend fun saveLastShownTime(time: Long)
    suspend fun isTutorialShown(): Boolean
    suspend fun getLastSyncTime(default: Long): Long
    suspend fun saveLastSyncTime(time: Long)
    suspend fun saveRegion(value: String)
    suspend fun saveNotificationsEnabled(enabled: Boolean)
    suspend fun isOnboardingDone(): Boolean
    suspend fun isNotificationsEnabled(): Boolean
    suspend fun isSyncEnabled(): Boolean
    suspend fun saveLanguage(language: String)
    suspend fun getLanguage(default: String): String
    /**
     * The flow is looked up by a raw key string and typed Any?, so callers must know the key and
     * cast the value themselves.
     */
    fun getPreferenceFlow(key: String): Flow<Any?>

    /**
     * Reads the language preference, passing the device language as the default.
     */
    suspend fun resolveDefaultLanguage(): String {
        // This is the ISO language code of the default locale only, for example "en" for an
        // English United States locale, with no country part.
        val currentLanguage: String = Locale.getDefault().language
        return getLanguage(currentLanguage)
    }
}
