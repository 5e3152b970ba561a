/*
 * Collects the flow of (from, to) sheet-state pairs through BindObserve1Collector, only while the
 * owner's lifecycle is at least STARTED, pausing collection below that.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import app.home.map.HomeSheetState

internal class BindInlinedObserve1(
    private val `$this_observe`: Flow<Pair<HomeSheetState, HomeSheetState?>>,
    private val `$receiver`: LifecycleOwner,
    private val f: HomeFragment,
) {
    suspend fun invoke() {
        `$this_observe`.flowWithLifecycle(`$receiver`.lifecycle).collect(BindObserve1Collector(f))
    }
}
