/*
 * Hands each emitted Visibility to the view's setVisibility extension; a null or otherwise typed
 * value makes the cast throw before the view changes.
 */
package com.ixvolix.commons.binding.binders

import android.view.View
import com.ixvolix.commons.binding.setVisibility
import com.ixvolix.commons.binding.Visibility
import kotlinx.coroutines.flow.FlowCollector

class VisibilityCollector(private val view: View) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val visibilityValue: Visibility = value as Visibility
        view.setVisibility(visibilityValue)
    }
}
