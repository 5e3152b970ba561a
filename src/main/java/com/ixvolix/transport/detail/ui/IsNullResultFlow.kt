/*
 * Reports for each state of a nullable result whether it is null, so two different non-null
 * results in a row emit false twice.
 */
package com.ixvolix.transport.detail.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import api.result.Result2

class IsNullResultFlow(private val upstream: StateFlow<Result2<*>?>) :
	Flow<Boolean> {
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		upstream.collect {
			val t = it == null
			collector.emit(t)
		}
	}
}
