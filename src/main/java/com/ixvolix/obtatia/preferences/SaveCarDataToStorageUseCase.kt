package com.ixvolix.obtatia.preferences

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.dispatchers.AppDispatchers
import com.ixvolix.commons.data.PreferencesAccessor
import kotlinx.coroutines.withContext
import usecase.UseCase2

/** Keeps the licence code of the taxi of the accepted ride in the taxi preferences; null clears it. */
internal class SaveCarDataToStorageUseCase(
    private val dispatchers: AppDispatchers,
    private val prefsAccessor: PreferencesAccessor,
) : UseCase2<Long?, Unit> {
    override suspend fun invoke(params: Long?) {
        withContext(dispatchers.io) {
            val key = longPreferencesKey("obtatia_car_code")
            prefsAccessor.dataStore.edit { prefs ->
                if (params == null) prefs.remove(key) else prefs[key] = params
            }
        }
    }
}
