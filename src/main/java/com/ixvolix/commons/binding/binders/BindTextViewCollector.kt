/*
 * Writes each emitted CharSequence, null included, to the TextView through setTextIfChanged rather
 * than assigning text directly.
 */
package com.ixvolix.commons.binding.binders

import android.widget.TextView
import com.ixvolix.commons.binding.setTextIfChanged
import kotlinx.coroutines.flow.FlowCollector

class BindTextViewCollector(private val textView: TextView): FlowCollector<CharSequence?> {

    override suspend fun emit(value: CharSequence?) {
        textView.setTextIfChanged(value)
    }
}
