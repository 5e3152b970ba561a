package com.ixvolix.commons.binding.binders

import android.view.View
import androidx.lifecycle.s_2
import bridge.lifecycleFlow
import kotlinx.coroutines.flow.Flow

/**
 * Does not return while the flow is active, so launch it separately.
 */
suspend fun observeIsEnabled(vmFlow: Flow<Any?>, lifecycleOwner: s_2, view: View) {
    val filteredFlow = lifecycleFlow(lifecycleOwner, "lifecycle", vmFlow)
    filteredFlow.collect(
        IsEnabledCollector(view)
    )
}
