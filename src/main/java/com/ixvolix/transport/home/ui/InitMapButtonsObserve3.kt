/*
 * Collects the given flow only while the lifecycle is at least STARTED, and hands each value to a
 * collector bound to the map screen binding. Collection suspends the caller until the flow ends or
 * the coroutine is cancelled.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import binding.MapScreenBinding
import kotlinx.coroutines.flow.Flow

internal suspend fun observeInitMapButtons3(flow: Flow<Any?>, lifecycle: Lifecycle, binding: MapScreenBinding) {
    flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(HomeFragmentInitMapButtonsObserve3Collector(binding))
}
