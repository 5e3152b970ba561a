/*
 * Binds a CharSequence flow to a TextView, collecting only while the lifecycle is STARTED or
 * higher; returns once collection ends.
 */
package com.ixvolix.commons.binding.binders

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun bindTextView(scope: Flow<CharSequence?>, lifecycle: Lifecycle, textView: TextView) {
    scope.flowWithLifecycle(lifecycle).collect(BindTextViewCollector(textView))
}
