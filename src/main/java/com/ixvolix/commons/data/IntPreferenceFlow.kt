/*
 * Publishes a nullable Int preference, read from a fixed key, as a flow of Int?.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntPreferenceFlow(private val upstream: Flow<Preferences>, private val defaultValue: Int?): Flow<Int?> {
    /**
     * Fixed, so every instance reads the same entry.
     */
    private val key: String = "theme_preference_key"
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(IntPreferenceCollector(collector, key, defaultValue))
    }
}
