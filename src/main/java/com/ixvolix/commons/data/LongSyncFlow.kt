/*
 * Wraps a Preferences flow so that each snapshot yields the Long stored under key, or
 * defaultValue.
 */
package com.ixvolix.commons.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LongSyncFlow(private val upstream: Flow<Preferences>, private val key: String, private val defaultValue: Long): Flow<Long> {
    /**
     * Collection is cold; each call collects upstream again.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(LongSyncCollector(collector, key, defaultValue))
    }
}
