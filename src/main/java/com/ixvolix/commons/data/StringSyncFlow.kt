/*
 * Adapts a Preferences flow into a String flow for one key; PreferencesAccessor.getString takes
 * only its first value.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringSyncFlow(private val upstream: Flow<Preferences>, private val key: String, private val defaultValue: String): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(StringSyncCollector(collector, key, defaultValue))
    }
}
