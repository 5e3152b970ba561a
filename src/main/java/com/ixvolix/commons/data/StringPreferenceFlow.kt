/*
 * Provides a String preference as a flow that emits on each upstream snapshot, using defaultValue
 * while the key is unset.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringPreferenceFlow(private val upstream: Flow<Preferences>, private val key: String, private val defaultValue: String) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(StringPreferenceCollector(collector, key, defaultValue))
    }
}
