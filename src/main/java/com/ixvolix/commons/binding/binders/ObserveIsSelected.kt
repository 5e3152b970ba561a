package com.ixvolix.commons.binding.binders

import android.view.View
import androidx.lifecycle.s_2
import bridge.lifecycleFlow
import kotlinx.coroutines.flow.Flow

suspend fun observeIsSelected(vmFlow: Flow<Any?>, lifecycleOwner: s_2, view: View) {
    // An exception thrown by the collector propagates out of this call.
    val filteredFlow = lifecycleFlow(lifecycleOwner, "lifecycle", vmFlow)
    filteredFlow.collect(
        IsSelectedCollector(view)
    )
}
