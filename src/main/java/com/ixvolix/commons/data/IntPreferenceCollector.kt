/*
 * Converts every Preferences snapshot into one value of T for the downstream collector. It reads
 * the entry under a key whose type is picked from defaultValue at runtime, and substitutes
 * defaultValue when nothing is stored.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class IntPreferenceCollector<T>(private val collector: FlowCollector<T>, private val key: String, private val defaultValue: T): FlowCollector<Preferences> {
    /**
     * Runs once per upstream snapshot. An unsupported default type fails here with
     * IllegalArgumentException, not at construction.
     */
    override suspend fun emit(value: Preferences) {
        // A null default matches the first branch; lookups go by key name.
        val prefKey = when (defaultValue) {
            is Int? -> intPreferencesKey(key)
            is Long? -> longPreferencesKey(key)
            is Float? -> floatPreferencesKey(key)
            is String? -> stringPreferencesKey(key)
            is Boolean? -> booleanPreferencesKey(key)
            else -> throw IllegalArgumentException("Type unsupported, implement support in ${PreferencesAccessor::class.java.name}")
        }
        // With default 0 and no stored entry, 0 is emitted.
        val prefValue = value[prefKey] ?: defaultValue
        collector.emit(prefValue as T)
    }
}
