/*
 * Copies every emitted Boolean into the view model's mapButtonFlag, so that flag always holds the
 * latest value.
 */
package com.ixvolix.transport.home.ui

internal class HomeFragmentInitMapButtonsObserve5Collector(private val fragment: HomeFragment) : kotlinx.coroutines.flow.FlowCollector<
        Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.viewModel().mapButtonFlag.value = value
    }
}
