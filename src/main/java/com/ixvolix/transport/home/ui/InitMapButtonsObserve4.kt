/*
 * Collects the Boolean flow while the lifecycle is at least STARTED, and restarts after each stop.
 * Every value goes to the drawer-animation collector.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun observeInitMapButtons4(flow: Flow<Boolean>, lifecycle: Lifecycle, fragment: HomeFragment) {
    flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(HomeFragmentInitMapButtonsObserve4Collector(fragment))
}
