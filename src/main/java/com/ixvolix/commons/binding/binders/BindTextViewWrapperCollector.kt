/*
 * Resolves each emitted TextWrapper against the TextView's resources and writes the result through
 * setTextIfChanged.
 */
package com.ixvolix.commons.binding.binders

import android.widget.TextView
import com.ixvolix.commons.binding.setTextIfChanged
import com.ixvolix.core.utils.TextWrapper
import kotlinx.coroutines.flow.FlowCollector

class BindTextViewWrapperCollector(private val textView: TextView): FlowCollector<TextWrapper?> {

    override suspend fun emit(value: TextWrapper?) {
        // A null wrapper short-circuits the safe call, so orEmpty turns it into empty text.
        val text = value?.resolve(textView.resources).orEmpty()
        textView.setTextIfChanged(text)
    }
}
