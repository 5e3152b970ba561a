/*
 * Writes one DataStore value, picking the typed key from the value's runtime class, or removes the
 * entry when the value is null.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

fun MutablePreferences.setOrRemove(key: String, value: Any?) {
    if (value != null) {
        // Only String, Boolean, Int, Float and Long are stored; a Double or a Set, for example,
        // throws.
        when (value) {
            is String -> this[stringPreferencesKey(key)] = value
            is Boolean -> this[booleanPreferencesKey(key)] = value
            is Int -> this[intPreferencesKey(key)] = value
            is Float -> this[floatPreferencesKey(key)] = value
            is Long -> this[longPreferencesKey(key)] = value
            else ->
                throw IllegalArgumentException("Type unsupported, implement support in ${PreferencesAccessor::class.java.name}")
        }
    } else {
        // Removal looks the entry up through an int key of the same name.
        this.remove(intPreferencesKey(key))
    }
}
