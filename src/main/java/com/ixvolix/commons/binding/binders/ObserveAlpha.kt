package com.ixvolix.commons.binding.binders

import android.view.View
import androidx.lifecycle.s_2
import bridge.lifecycleFlow
import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow completes or the calling coroutine is cancelled.
 */
suspend fun observeAlpha(vmFlow: Flow<Any?>, lifecycleOwner: s_2, view: View) {
    val filteredFlow = lifecycleFlow(lifecycleOwner, "lifecycle", vmFlow)
    filteredFlow.collect(
        AlphaCollector(view)
    )
}
