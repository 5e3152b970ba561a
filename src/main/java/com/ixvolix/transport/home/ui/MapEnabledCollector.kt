/*
 * Emits true downstream only for the root sheet state; any value that is not a HomeSheetState
 * makes the cast throw.
 */
package com.ixvolix.transport.home.ui

import app.home.map.HomeSheetState
import kotlinx.coroutines.flow.FlowCollector

class MapEnabledCollector<T>(
    private val collector: FlowCollector<Boolean>,
): FlowCollector<T> {

    override suspend fun emit(value: T) {
        val sheetState: HomeSheetState = value as HomeSheetState
        collector.emit(sheetState is HomeSheetState.RootSheet)
    }
}
