/*
 * Binds a flow to a view's alpha, collecting only while the lifecycle owner is at least STARTED,
 * and suspending until collection ends.
 */
package com.ixvolix.commons.binding.binders

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun observeAlpha(vmFlow: Flow<Any?>, lifecycleOwner: LifecycleOwner, view: View) {
    val filteredFlow = vmFlow.flowWithLifecycle(lifecycleOwner.lifecycle)
    filteredFlow.collect(
        AlphaCollector(view)
    )
}
