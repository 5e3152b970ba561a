/*
 * Collects the list flow into the adapter only while the lifecycle is at least STARTED; stopping
 * cancels upstream, and restarting collects it again.
 */
package com.ixvolix.commons.binding.binders

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.ixvolix.commons.binding.lists.GenericListAdapter
import kotlinx.coroutines.flow.Flow

suspend fun bindGridList(scope: Flow<List<*>>, lifecycle: Lifecycle, listAdapter: GenericListAdapter<Any?, *>) {
    scope.flowWithLifecycle(lifecycle).collect(BindGridListCollector(listAdapter))
}
