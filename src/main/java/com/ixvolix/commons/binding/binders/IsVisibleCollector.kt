/*
 * Hands each emitted Boolean to the view's setVisible extension; a null or non-Boolean value makes
 * the cast throw before the view changes.
 */
package com.ixvolix.commons.binding.binders

import android.view.View
import com.ixvolix.commons.binding.setVisible
import kotlinx.coroutines.flow.FlowCollector

class IsVisibleCollector(private val view: View) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val boolValue: Boolean = value as Boolean
        view.setVisible(boolValue)
    }
}
