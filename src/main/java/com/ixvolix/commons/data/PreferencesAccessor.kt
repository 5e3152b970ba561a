/*
 * Wraps a Preferences DataStore with typed reads and writes. Every read routes the data flow
 * through readErrorHandler, so an IOException becomes empty preferences and therefore yields the
 * given default. The get functions suspend for the first snapshot only, observe returns a live
 * flow, and the set functions write through edit.
 */
package com.ixvolix.commons.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import java.io.IOException

class PreferencesAccessor(val dataStore: DataStore<Preferences>) {
    /**
     * The default is always false when the entry is missing.
     */
    suspend fun getBoolean(key: String) =
        BooleanSyncFlow(dataStore.data.catch(readErrorHandler()), key, false).first()

    suspend fun getString(key: String, defaultValue: String) =
        StringSyncFlow(dataStore.data.catch(readErrorHandler()), key, defaultValue).first()

    /**
     * Not suspending; nothing is read until the returned flow is collected.
     */
    fun observe(key: String, defaultValue: String) =
        StringPreferenceFlow(dataStore.data.catch(readErrorHandler()), key, defaultValue)

    /**
     * The arguments come in this order: default first, then key.
     */
    suspend fun getLong(defaultValue: Long, key: String) =
        LongSyncFlow(dataStore.data.catch(readErrorHandler()), key, defaultValue).first()

    suspend fun setBoolean(key: String, value: Boolean?): Preferences = dataStore.edit {
        // A null value is stored as false.
        it[booleanPreferencesKey(key)] = value ?: false
    }

    suspend fun setString(key: String, value: String): Preferences = dataStore.edit {
        it[stringPreferencesKey(key)] = value
    }
}

// Falls back to empty preferences when the store cannot be read.
private fun readErrorHandler(): suspend FlowCollector<Preferences>.(Throwable) -> Unit = { exception ->
    if (exception is IOException) emit(emptyPreferences()) else throw exception
}
