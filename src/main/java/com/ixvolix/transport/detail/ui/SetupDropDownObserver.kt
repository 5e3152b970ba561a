/*
 * Rebuilds the stop detail drop-down from each emitted list of service items, collecting only
 * while the owner's lifecycle is at least STARTED. observe suspends until the flow ends or its
 * coroutine is cancelled. Each list is mapped to its names and wrapped in an ArrayAdapter using
 * the dropdown_text_item layout. The adapter is set on the drop-down together with a click
 * listener bound to the same layout.
 */
package com.ixvolix.transport.detail.ui

import android.widget.ArrayAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import ba.StopDetailBinding
import com.ixvolix.belvotra.R
import da.DropDownItemClickListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import qa.ServiceItem

internal class SetupDropDownObserver(
    private val flow: Flow<List<ServiceItem>>,
    private val owner: LifecycleOwner,
    private val binding: StopDetailBinding,
    private val layout: StopDetailLayout
) {
    suspend fun observe() {
        flow
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .collect(DropDownItemsCollector(binding, layout))
    }

    private class DropDownItemsCollector(
        private val binding: StopDetailBinding,
        private val layout: StopDetailLayout
    ) : FlowCollector<List<ServiceItem>> {
        override suspend fun emit(value: List<ServiceItem>) {
            // If the root reports no context, this emission is dropped and the drop-down keeps its
            // previous adapter.
            val context = binding.root.context ?: return
            val serviceNames = value.map(ServiceItem::name)
            val adapter = ArrayAdapter(context, R.layout.dropdown_text_item, serviceNames)
            binding.dropDown.setAdapter(adapter)
            // A new listener is attached on every emission and replaces the one set before.
            binding.dropDown.setOnItemClickListener(DropDownItemClickListener(layout))
        }
    }
}
