/*
 * Collects the Boolean flow only while the lifecycle is at least STARTED, and passes each value to
 * the collector that writes mapButtonFlag.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun observeInitMapButtons5(flow: Flow<Boolean>, lifecycle: Lifecycle, fragment: HomeFragment) {
    flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(HomeFragmentInitMapButtonsObserve5Collector(fragment))
}
