/*
 * Turns string resource ids into TextView text: null clears it to empty, and other ids are read
 * through getString.
 */
package com.ixvolix.commons.binding.binders

import android.widget.TextView
import kotlinx.coroutines.flow.FlowCollector

class BindTextViewResourceCollector(private val textView: TextView): FlowCollector<Int?> {

    override suspend fun emit(value: Int?) {
        textView.text = if (value == null) "" else textView.resources.getString(value)
    }
}
