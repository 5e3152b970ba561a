/*
 * Streams a nullable String preference from a fixed key, emitting null whenever the entry is
 * absent.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NullableStringPreferenceFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    private val key: String = "obtatia_state_key"
    /**
     * Typed Nothing?, so it can only ever be null.
     */
    private val defaultValue: Nothing? = null

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(NullableStringPreferenceCollector(collector, key, defaultValue))
    }
}
