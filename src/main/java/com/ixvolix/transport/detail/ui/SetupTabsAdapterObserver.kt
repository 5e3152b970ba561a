/*
 * Pushes each emitted list of tab items into the given list adapter, collecting only while the
 * owner's lifecycle is at least STARTED. observe suspends until the flow ends or its coroutine is
 * cancelled.
 */
package com.ixvolix.transport.detail.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.ixvolix.commons.binding.lists.GenericListAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SetupTabsAdapterObserver(
    private val flow: Flow<List<Any>>,
    private val owner: LifecycleOwner,
    private val adapter: GenericListAdapter
) {
    suspend fun observe(){

        flow
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .collect(TabsAdapterCollector(adapter))
    }

    private class TabsAdapterCollector(
        private val adapter: GenericListAdapter
    ): FlowCollector<List<Any>> {
        override suspend fun emit(value: List<Any>) {
            // Each emission is handed whole to submitList, and nothing is merged with the earlier
            // list here.
            adapter.submitList(value)
        }
    }
}
