package com.ixvolix.obtatia.preferences

import com.ixvolix.commons.data.PreferencesAccessor
import com.ixvolix.obtatia.domain.ObtatiaState
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.dispatchers.AppDispatchers
import app.obtatia.preferences.ObtatiaPreferencesSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class ObtatiaPreferencesDataSourceImpl(
    private val dispatchers: AppDispatchers,
    private val prefsAccessor: PreferencesAccessor,
) : ObtatiaPreferencesSource {
    /**
     * The key must match the one read in getObtatiaState. A null state removes the key rather than
     * being encoded to JSON.
     */
    override suspend fun saveObtatiaState(obtatiaState: ObtatiaState) = setObtatiaState(obtatiaState)

    override suspend fun replaceObtatiaState(expected: ObtatiaState, obtatiaState: ObtatiaState) =
        setObtatiaState(obtatiaState, Json.encodeToString(expected))

    override suspend fun resetObtatiaState() = setObtatiaState(null)

    private suspend fun setObtatiaState(inputValue: ObtatiaState?, expected: String? = null) {
        withContext(dispatchers.io) {
            val key = stringPreferencesKey("obtatia_state_key")
            val value = inputValue?.let { Json.encodeToString(it) }
            prefsAccessor.dataStore.edit { prefs ->
                if (expected != null && prefs[key] != expected) return@edit
                if (value == null) prefs.remove(key) else prefs[key] = value
            }
        }
    }

    /**
     * Decoding runs in the accessor flow's context, not on dispatchers.io. A missing value stays
     * null without parsing, and malformed JSON throws from the collector.
     */
    override fun getObtatiaState(): Flow<ObtatiaState?> = prefsAccessor.dataStore.data
        .map { prefs ->
            prefs[stringPreferencesKey("obtatia_state_key")]
        }.map { jsonString ->
            jsonString?.let { Json.decodeFromString<ObtatiaState?>(it) }
        }

    companion object
}
