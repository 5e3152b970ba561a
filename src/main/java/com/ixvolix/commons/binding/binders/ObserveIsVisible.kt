package com.ixvolix.commons.binding.binders

import android.view.View
import androidx.lifecycle.s_2
import bridge.lifecycleFlow
import kotlinx.coroutines.flow.Flow

suspend fun observeIsVisible(vmFlow: Flow<Any?>, lifecycleOwner: s_2, view: View) {
    // Every emission reaching this point is applied; nothing here drops repeated values.
    val filteredFlow = lifecycleFlow(lifecycleOwner, "lifecycle", vmFlow)
    filteredFlow.collect(
        IsVisibleCollector(view)
    )
}
