/*
 * Writes each emitted value to the view's alpha as a Float; any Number works, so an Int 1 becomes
 * 1.0f.
 */
package com.ixvolix.commons.binding.binders

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class AlphaCollector(private val view: View) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val floatValue: Float = (value as Number).toFloat()
        view.alpha = floatValue
    }
}
