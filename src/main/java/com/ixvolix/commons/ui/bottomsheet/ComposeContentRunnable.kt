/*
 * When run, sets the ComposeView's content to a SheetContent built from the header, footer and
 * content factory. It does this only if a composition context is found up the view tree; otherwise
 * the call does nothing.
 */
package com.ixvolix.commons.ui.bottomsheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.findViewTreeCompositionContext

// Runnable to defer Compose content setting
class ComposeContentRunnable(
    private val composeView: ComposeView,
    private val contentFactory: @Composable ColumnScope.(Modifier) -> Unit,
    private val headerContent: (Int) -> Unit,
    private val footerContent: (Int) -> Unit,
) : Runnable {

    override fun run() {
        if (composeView.findViewTreeCompositionContext() != null) {
            composeView.setContent {
                SheetContent(headerContent, footerContent, contentFactory)
            }
        }
    }
}
