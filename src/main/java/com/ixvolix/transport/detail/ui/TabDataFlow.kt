/*
 * Unwraps each nullable result of tab data into its value, passing a null result on as null.
 */
package com.ixvolix.transport.detail.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import api.result.Result2

class TabDataFlow(private val upstream: Flow<Result2<List<TabData>>?>) :
	Flow<List<TabData>?> {
	override suspend fun collect(collector: FlowCollector<List<TabData>?>) {
		upstream.collect {
			collector.emit(it?.value)
		}
	}

}
