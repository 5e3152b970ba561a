/*
 * Maps each state of a nullable map to whether it is null; an empty map emits false, since only
 * null counts.
 */
package com.ixvolix.transport.detail.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class IsNullMapFlow(private val upstream: StateFlow<Map<*, *>?>) :
	Flow<Boolean> {
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect {
			val t = it == null
			collector.emit(t)
		}
	}
}
