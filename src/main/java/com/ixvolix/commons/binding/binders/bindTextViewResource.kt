/*
 * Binds resource-id emissions to a TextView, collecting only while the lifecycle is at least
 * STARTED; below that, upstream is cancelled.
 */
package com.ixvolix.commons.binding.binders

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun bindTextViewResource(scope: Flow<Int?>, lifecycle: Lifecycle, textView: TextView) {
    scope.flowWithLifecycle(lifecycle).collect(BindTextViewResourceCollector(textView))
}
