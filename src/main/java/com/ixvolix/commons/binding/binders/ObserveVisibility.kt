package com.ixvolix.commons.binding.binders

import android.view.View
import androidx.lifecycle.s_2
import bridge.lifecycleFlow
import kotlinx.coroutines.flow.Flow

/**
 * The flow is untyped; the collector checks each value's type only on arrival.
 */
suspend fun observeVisibility(vmFlow:  Flow<Any?>, lifecycleOwner: s_2, view: View) {
    val filteredFlow = lifecycleFlow(lifecycleOwner, "lifecycle", vmFlow)
    filteredFlow.collect(
        VisibilityCollector(view)
    )
}
