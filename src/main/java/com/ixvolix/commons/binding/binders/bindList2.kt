/*
 * Pipes the list flow into the adapter while the lifecycle is STARTED or higher; upstream is
 * cancelled below that and restarted after.
 */
package com.ixvolix.commons.binding.binders

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.ixvolix.commons.binding.lists.GenericListAdapter
import kotlinx.coroutines.flow.Flow

suspend fun bindList2(scope: Flow<List<*>>, lifecycle: Lifecycle, listAdapter: GenericListAdapter<Any?, *>) {
    scope.flowWithLifecycle(lifecycle).collect(BindList2Collector(listAdapter))
}
