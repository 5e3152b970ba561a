/*
 * Adapts a list flow to a GenericListAdapter by handing each emitted list, unchanged, to
 * submitList.
 */
package com.ixvolix.commons.binding.binders

import com.ixvolix.commons.binding.lists.GenericListAdapter
import kotlinx.coroutines.flow.FlowCollector

class BindGridListCollector(private val listAdapter: GenericListAdapter<Any?, *>): FlowCollector<List<*>> {

    override suspend fun emit(value: List<*>) {
        listAdapter.submitList(value)
    }
}
