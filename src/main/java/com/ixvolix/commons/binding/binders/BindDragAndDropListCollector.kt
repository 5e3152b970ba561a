package com.ixvolix.commons.binding.binders

import com.ixvolix.commons.binding.lists.DragAndDropListAdapter
import kotlinx.coroutines.flow.FlowCollector

class BindDragAndDropListCollector(private val dragAndDropListAdapter: DragAndDropListAdapter): FlowCollector<List<*>> {

    /**
     * Each emitted list is handed to onRowClear; this collector never calls submitList.
     */
    override suspend fun emit(value: List<*>) {
        dragAndDropListAdapter.onRowClear(value)
    }
}
