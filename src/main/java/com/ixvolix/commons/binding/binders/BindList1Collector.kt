/*
 * Feeds a GenericListAdapter from a flow: every list the flow emits goes straight to submitList,
 * whole.
 */
package com.ixvolix.commons.binding.binders

import com.ixvolix.commons.binding.lists.GenericListAdapter
import kotlinx.coroutines.flow.FlowCollector

class BindList1Collector(private val listAdapter: GenericListAdapter<Any?, *>): FlowCollector<List<*>> {

    override suspend fun emit(value: List<*>) {
        listAdapter.submitList(value)
    }
}
