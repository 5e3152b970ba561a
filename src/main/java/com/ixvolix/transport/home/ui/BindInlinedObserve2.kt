/*
 * Runs BindObserve2Collector on each Unit the flow emits, only while the owner's lifecycle is at
 * least STARTED, so each emission refreshes the map.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal class BindInlinedObserve2(
    private val `$this_observe`: Flow<Unit>,
    private val `$receiver`: LifecycleOwner,
    private val f: HomeFragment,
) {
    suspend fun invoke() {
        `$this_observe`.flowWithLifecycle(`$receiver`.lifecycle).collect(BindObserve2Collector(f))
    }
}
