package com.ixvolix.commons.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/**
 * Stores value under key with the preference type of its class; a null value removes the key.
 */
suspend fun DataStore<Preferences>.set(key: String, value: Any?): Preferences = edit {
    it.setOrRemove(key, value)
}
