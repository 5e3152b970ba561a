package com.ixvolix.commons.binding.binders

import com.ixvolix.commons.binding.lists.DragAndDropListAdapter
import kotlinx.coroutines.flow.FlowCollector

class BindDragAndDropListCollector(private val dragAndDropListAdapter: DragAndDropListAdapter<Any?, *>): FlowCollector<List<*>> {

    /**
     * Each emitted list is submitted to the adapter whole.
     */
    override suspend fun emit(value: List<*>) {
        dragAndDropListAdapter.submitList(value)
    }
}
