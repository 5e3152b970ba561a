/*
 * Wraps the given flow with lifecycleFlow for the owner and the string "lifecycle", then collects
 * it with a HomeFragmentSetUpMapObserver2Collector built from the fragment; invoke returns only
 * once that collection ends.
 */
package com.ixvolix.transport.home.ui

import androidx.lifecycle.LifecycleOwner
import compose.bridge.lifecycleFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HomeFragmentSetUpMapObserver2(
    private val flow: Flow<Any?>,
    private val owner: LifecycleOwner,
    private val fragment: HomeFragment,
) {
  public suspend operator fun invoke(scope: CoroutineScope) {
    val result: Flow<Any?> = lifecycleFlow(owner, "lifecycle", flow)
    val collector: FlowCollector<Any?> = HomeFragmentSetUpMapObserver2Collector(fragment)

    result.collect(collector)
  }
}
