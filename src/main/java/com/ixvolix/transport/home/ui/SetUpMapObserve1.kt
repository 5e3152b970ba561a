/*
 * Collects latitude, longitude and zoom triples while the lifecycle is at least STARTED, and
 * passes each triple to the camera-moving collector.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun observeSetUpMap1(flow: Flow<Triple<Number, Number, Number>>, lifecycle: Lifecycle, fragment: HomeFragment) {
    flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(HomeFragmentSetUpMapObserve1Collector(fragment))
}
