/*
 * Binds a TextWrapper flow to a TextView, collecting only while the lifecycle is at least STARTED
 * and restarting collection when it returns there.
 */
package com.ixvolix.commons.binding.binders

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.ixvolix.core.utils.TextWrapper
import kotlinx.coroutines.flow.Flow

suspend fun bindTextViewWrapper(scope: Flow<TextWrapper?>, lifecycle: Lifecycle, textView: TextView) {
    scope.flowWithLifecycle(lifecycle).collect(BindTextViewWrapperCollector(textView))
}
