package com.ixvolix.commons.binding.binders

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.ixvolix.commons.binding.lists.DragAndDropListAdapter
import kotlinx.coroutines.flow.Flow

/**
 * Below STARTED upstream is cancelled; after restart its lists are submitted again.
 */
suspend fun bindDragAndDropList(scope: Flow<List<*>>, lifecycle: Lifecycle, dragAndDropAdapter: DragAndDropListAdapter<Any?, *>) {
    scope.flowWithLifecycle(lifecycle).collect(BindDragAndDropListCollector(dragAndDropAdapter))
}
