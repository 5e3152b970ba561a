/*
 * Writes each emitted value to the view's enabled flag; a null or non-Boolean value makes the cast
 * throw.
 */
package com.ixvolix.commons.binding.binders

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class IsEnabledCollector(private val view: View) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val boolValue: Boolean = value as Boolean
        view.isEnabled = boolValue
    }
}
