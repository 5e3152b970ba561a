/*
 * Feeds a GenericListAdapter from a flow, passing each emitted list as it is to the adapter's
 * submitList.
 */
package com.ixvolix.commons.binding.binders

import com.ixvolix.commons.binding.lists.GenericListAdapter
import kotlinx.coroutines.flow.FlowCollector

class BindList2Collector(private val listAdapter: GenericListAdapter<Any?, *>): FlowCollector<List<*>> {

    override suspend fun emit(value: List<*>) {
        listAdapter.submitList(value)
    }
}
