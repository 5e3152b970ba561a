/*
 * Exposes one Boolean preference as a flow by passing every upstream snapshot through a
 * BooleanSyncCollector.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanSyncFlow(private val upstream: Flow<Preferences>, private val key: String, private val defaultValue: Boolean) : Flow<Boolean> {
    /**
     * Each collect starts a fresh upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanSyncCollector(collector, key, defaultValue))
    }
}
