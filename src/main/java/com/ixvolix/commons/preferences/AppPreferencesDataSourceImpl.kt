/*
 * Stores app settings and session values as key/value preferences through prefsAccessor, and
 * exposes some of them again as Flows. Structured values such as loaded-data info, permissions, id
 * lists and interests are kept as JSON strings via kotlinx.serialization and decoded on read,
 * while enums are stored by name or, for the theme, by ordinal. Several methods share one key, so
 * a write through one is what another reads: FOREGROUND_KEY backs the onboarding and notification
 * methods, and REFRESH_TOKEN_PREF_KEY backs saveRegion, getSettingsFlow and clearUserData. Most
 * writes switch to dispatchers.io, while some reads and writes run on the caller's context.
 */
package com.ixvolix.commons.preferences

import app.dispatchers.BackgroundDispatchers
import com.ixvolix.commons.data.IntPreferenceFlow
import com.ixvolix.commons.data.PreferencesAccessor
import com.ixvolix.commons.data.set
import com.ixvolix.commons.initialdata.DataType
import com.ixvolix.commons.initialdata.LoadedDataInfo
import com.ixvolix.commons.theming.ThemeMode
import com.ixvolix.commons.user.UserDataSyncState
import com.ixvolix.commons.utils.PermissionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import preferences.PreferencesDataSource

class AppPreferencesDataSourceImpl(
    private val dispatchers: BackgroundDispatchers,
    private val prefsAccessor: PreferencesAccessor
) : PreferencesDataSource {

    /**
     * Emits the stored id, or an empty string as the given default; clearUserData writes the empty
     * string back, so a logged-out state looks the same as never having logged in.
     */
    override val userIdFlow: Flow<String?>
        get() = prefsAccessor.observe(key = TOKEN_PREF_KEY, defaultValue = "")

    override suspend fun saveUserId(userId: String) {
        withContext(dispatchers.io) {
            prefsAccessor.setString(key = TOKEN_PREF_KEY, value = userId)
        }
    }

    /**
     * The stored string must name a UserDataSyncState constant or valueOf throws
     * IllegalArgumentException inside the flow; the default passed here is the name
     * "NotSynchronized".
     */
    override val userDataSyncStateFlow: Flow<UserDataSyncState>
        get() = prefsAccessor.observe(
            key = LOADING_USER_DATA_KEY,
            defaultValue = "NotSynchronized"
        ).map { syncState ->
            UserDataSyncState.valueOf(syncState)
        }

    /**
     * Stores the enum name, the form userDataSyncStateFlow parses with valueOf, so renaming a
     * constant leaves older stored values unparseable.
     */
    override suspend fun saveUserDataSyncState(state: UserDataSyncState) {
        withContext(dispatchers.io) {
            prefsAccessor.setString(key = LOADING_USER_DATA_KEY, value = state.name)
        }
    }

    /**
     * Writes the same key that isTutorialShown reads.
     */
    suspend fun setNotificationsPermissionRequested() {
        prefsAccessor.setBoolean(NOTIFICATION_PERMISSION_REQUESTED_KEY, true)
    }

    /**
     * The explicit Map type argument selects the Map serializer, the same type
     * getAllLoadedDataInfo decodes with, and the whole map replaces the previous value.
     */
    override suspend fun saveDataInfoMap(loadingStatusMap: LinkedHashMap<DataType, LoadedDataInfo>) {
        withContext(dispatchers.io) {
            prefsAccessor.setString(
                key = LOADED_DATA_KEY,
                value = Json.encodeToString<Map<DataType, LoadedDataInfo>>(loadingStatusMap)
            )
        }
    }

    /**
     * Reads the single value saved by saveLoadedDataInfo, decoding the "{}" fallback when nothing
     * is stored; malformed JSON makes decodeFromString throw a SerializationException.
     */
    override suspend fun getLoadedDataInfo(): LoadedDataInfo {
        return Json.decodeFromString<LoadedDataInfo>(
            prefsAccessor.getString(ZBE_DATA_KEY, "{}")
        )
    }

    /**
     * The "{}" fallback decodes to an empty map, so a read before any saveDataInfoMap returns no
     * entries.
     */
    override suspend fun getAllLoadedDataInfo(): Map<DataType, LoadedDataInfo> {
        return Json.decodeFromString<Map<DataType, LoadedDataInfo>>(
            prefsAccessor.getString(LOADED_DATA_KEY, "{}")
        )
    }

    override suspend fun saveLoadedDataInfo(loadingStatus: LoadedDataInfo) {
        withContext(dispatchers.io) {
            prefsAccessor.setString(
                key = ZBE_DATA_KEY,
                value = Json.encodeToString(loadingStatus)
            )
        }
    }

    /**
     * key is used directly as the preference key, matching the map keys that savePermissionMap
     * writes: an entry saved under "camera" is read back with getPermissionData("camera").
     */
    override suspend fun getPermissionData(key: String): PermissionData? {
        return withContext(dispatchers.io) {
            Json.decodeFromString<PermissionData>(
                prefsAccessor.getString(key, "{}")
            )
        }
    }

    /**
     * Each entry becomes its own preference and is written one after another; keys missing from
     * the map keep whatever was stored earlier.
     */
    override suspend fun savePermissionMap(permissions: Map<String, PermissionData>) {
        withContext(dispatchers.io) {
            permissions.entries.forEach { (key, perm) ->
                prefsAccessor.setString(
                    key = key,
                    value = Json.encodeToString(perm)
                )
            }
        }
    }

    /**
     * Ids live as a JSON array under START_TIMESTAMPS_KEY, and "[]" yields an empty list;
     * saveFavoriteIds replaces the whole list, so [3, 7] is stored as the string "[3,7]".
     */
    override suspend fun getFavoriteIds(): List<Long> =
        Json.decodeFromString<List<Long>>(
            prefsAccessor.getString(START_TIMESTAMPS_KEY, "[]")
        )

    override suspend fun saveFavoriteIds(ids: List<Long>) {
        prefsAccessor.setString(START_TIMESTAMPS_KEY, Json.encodeToString(ids))
    }

    override suspend fun getLanguage(default: String): String {
        return withContext(dispatchers.io) {
            prefsAccessor.getString(key = SELECTED_LOCALE_PREF_KEY, defaultValue = default)
        }
    }

    /**
     * The argument is the default language, emitted while no locale has been stored.
     */
    override fun getPreferenceFlow(key: String): Flow<Any?> {
        return prefsAccessor.observe(key = SELECTED_LOCALE_PREF_KEY, defaultValue = key)
    }

    /**
     * Only sets WIZARD_OPENED_KEY to true, the value getWizardOpened reads, and leaves every other
     * key as it is.
     */
    override suspend fun resetPreferences() {
        withContext(dispatchers.io) {
            prefsAccessor.setBoolean(WIZARD_OPENED_KEY, true)
        }
    }

    suspend fun getWizardOpened(): Boolean {
        return withContext(dispatchers.io) { prefsAccessor.getBoolean(WIZARD_OPENED_KEY) }
    }

    suspend fun getHaveInterestsBeenSelected(): Boolean {
        return withContext(dispatchers.io) {
            prefsAccessor.getBoolean(INTEREST_SELECTED_KEY)
        }
    }

    /**
     * FOREGROUND_KEY is shared with completeOnboarding, saveNotificationsEnabled and
     * isNotificationsEnabled, so this returns whatever the last of those writes stored.
     */
    override suspend fun isOnboardingDone(): Boolean {
        return prefsAccessor.getBoolean(FOREGROUND_KEY)
    }

    override suspend fun isTutorialShown(): Boolean {
        return prefsAccessor.getBoolean(NOTIFICATION_PERMISSION_REQUESTED_KEY)
    }

    override suspend fun saveNotificationsEnabled(enabled: Boolean) {
        prefsAccessor.setBoolean(FOREGROUND_KEY, enabled)
    }

    override suspend fun saveLanguage(language: String) {
        withContext(dispatchers.io) {
            prefsAccessor.setString(key = SELECTED_LOCALE_PREF_KEY, value = language)
        }
    }

    override suspend fun saveRegion(value: String) {
        withContext(dispatchers.io) {
            prefsAccessor.setString(
                key = REFRESH_TOKEN_PREF_KEY,
                value = value
            )
        }
    }

    fun getSettingsFlow(): Flow<String> {
        return prefsAccessor.observe(REFRESH_TOKEN_PREF_KEY, defaultValue = "")
    }

    /**
     * The stored value is the ordinal written by saveThemeMode, and null maps to index 0; for
     * example, a stored 1 emits values()[1], while a number beyond the last constant throws
     * ArrayIndexOutOfBoundsException.
     */
    override val themeModeFlow: Flow<ThemeMode>
        get() = IntPreferenceFlow(prefsAccessor.dataStore.data, 0)
            .map { value -> ThemeMode.values()[value ?: 0] }

    override suspend fun saveThemeMode(themeMode: ThemeMode) {
        withContext(dispatchers.io) {
            // themeModeFlow indexes values() with this ordinal, so reordering ThemeMode constants
            // changes which mode an already stored number selects.
            val modeOrdinal = themeMode.ordinal
            prefsAccessor.dataStore.set(key = THEME_KEY, value = modeOrdinal)
        }
    }

    override suspend fun setInterestsToAlreadySelected() {
        withContext(dispatchers.io) {
            // Remember that the user has already gone through interest selection
            prefsAccessor.setBoolean(INTEREST_SELECTED_KEY, true)
        }
    }

    override suspend fun saveInterests(interests: List<String>) {
        withContext(dispatchers.io) {
            // Serialize the list of interests to a JSON string
            val interestsJson = Json.encodeToString(interests)
            // Store the JSON string in DataStore
            prefsAccessor.setString(key = MY_INTERESTS_KEY, value = interestsJson)
        }
    }

    /**
     * The arguments are positional, with the default first and then the key; the value read is the
     * one saveLastSyncTime writes.
     */
    override suspend fun getLastSyncTime(default: Long): Long {
        return prefsAccessor.getLong(default, SERVED_TIMESTAMP_KEY)
    }

    override suspend fun saveLastSyncTime(time: Long) {
        prefsAccessor.dataStore.set(key = SERVED_TIMESTAMP_KEY, value = time)
    }

    override suspend fun getLastShownTime(default: Long): Long {
        return prefsAccessor.getLong(default, EXPECTED_SERVED_TIMESTAMP_KEY)
    }

    override suspend fun saveLastShownTime(time: Long) {
        prefsAccessor.dataStore.set(key = EXPECTED_SERVED_TIMESTAMP_KEY, value = time)
    }

    /**
     * Decodes the JSON array written by saveInterests, where "[]" gives an empty list; a malformed
     * stored string makes decodeFromString throw inside the flow.
     */
    override val interestsFlow: Flow<List<String>>
        get() = prefsAccessor.observe(key = MY_INTERESTS_KEY, defaultValue = "[]").map { jsonString ->
            // Convert the JSON string back to a list of interests
            Json.decodeFromString<List<String>>(jsonString)
        }

    /**
     * Any non-empty stored id counts as logged in, and the empty string written by clearUserData
     * makes this false.
     */
    override suspend fun isUserLoggedIn(): Boolean =
        prefsAccessor.getString(TOKEN_PREF_KEY, "").isNotEmpty()

    /**
     * Both keys are overwritten with empty strings rather than removed; the second key is also the
     * one saveRegion and getSettingsFlow use, so the stored region is blanked as well.
     */
    override suspend fun clearUserData() {
        withContext(dispatchers.io) {
            prefsAccessor.setString(key = TOKEN_PREF_KEY, value = "")
            prefsAccessor.setString(key = REFRESH_TOKEN_PREF_KEY, value = "")
        }
    }

    /**
     * Reads the flag once per collection; later writes are not emitted.
     */
    override val onboardingFlow: Flow<Boolean>
        get() = flow { emit(isOnboardingDone()) }

    override suspend fun completeOnboarding() {
        prefsAccessor.setBoolean(FOREGROUND_KEY, true)
    }

    override suspend fun isNotificationsEnabled(): Boolean {
        return prefsAccessor.getBoolean(FOREGROUND_KEY)
    }

    /**
     * first() reads the current state once, so this can throw the same valueOf exception as
     * userDataSyncStateFlow.
     */
    override suspend fun isSyncEnabled(): Boolean =
        userDataSyncStateFlow.first() == UserDataSyncState.Synchronized

    /**
     * These strings are the persisted key names, so changing one leaves existing values
     * unreachable under the new name.
     */
    companion object {
        private const val TOKEN_PREF_KEY = "token_pref_key"
        private const val REFRESH_TOKEN_PREF_KEY = "refresh_token_pref_key"
        private const val SELECTED_LOCALE_PREF_KEY = "selected_locale_pref_key"
        private const val LOADING_USER_DATA_KEY = "syncrhonizing_user_data_key"
        private const val LOADED_DATA_KEY = "loaded_data_key"
        private const val ZBE_DATA_KEY = "zbe_loaded_data_key"
        private const val WIZARD_OPENED_KEY = "wizard_opened_key"
        private const val INTEREST_SELECTED_KEY = "interests_been_selected_key"
        private const val MY_INTERESTS_KEY = "my_interests_key"
        private const val THEME_KEY = "theme_preference_key"
        private const val FOREGROUND_KEY = "is_app_on_foreground_key"
        private const val NOTIFICATION_PERMISSION_REQUESTED_KEY = "notifications_permission_been_requested_key"
        private const val START_TIMESTAMPS_KEY = "obtatia_start_timestamps_key"
        private const val SERVED_TIMESTAMP_KEY = "obtatia_served_timestamp_key"
        private const val EXPECTED_SERVED_TIMESTAMP_KEY = "obtatia_expected_served_timestamp_key"
    }
}
