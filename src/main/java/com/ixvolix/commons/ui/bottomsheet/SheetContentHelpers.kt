package com.ixvolix.commons.ui.bottomsheet

import android.view.View
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Sets a composable sheet content the way the full screens call it (PublicServiceDetailFragment): [content]
 * gets the callback that takes its peek height and the Modifier of its peeked part. Built on inflateComposable,
 * so the sheet's anchor follows the content's height as it does on the home sheet.
 */
internal fun BottomSheetContainer.setSheetContent(
    content: @Composable ColumnScope.(onNewPeakSize: (Int) -> Unit, peekModifier: Modifier) -> Unit,
) {
    val onNewPeakSize = OnNewPeakSize(this, layoutParams as CoordinatorLayout.LayoutParams)
    inflateComposable(this) { modifier -> content(onNewPeakSize, modifier) }
}

/** Keeps this view (a button over the map) just above the sheet as it moves: trackPeekSize as an extension. */
internal fun View.attachLinearLayoutBottomSheetBehavior(behavior: MultiPositionSheetBehavior<*>) =
    trackPeekSize(this, behavior)

/** [attachLinearLayoutBottomSheetBehavior] under the name the place screen (CreateMyPlaceFragment) calls. */
fun View.moveWithBottomSheet(behavior: MultiPositionSheetBehavior<*>) = attachLinearLayoutBottomSheetBehavior(behavior)

/**
 * Binds the sheet's own content (its first child, the layout's include) with [bind]; the sheet peeks down to the view
 * [peekedViewId] once it is laid out, as an inflated peek binding does.
 */
fun <T> BottomSheetContainer.bindSheet(bind: (View) -> T, peekedViewId: Int): T {
    val content = getChildAt(0)
    content.findViewById<View>(peekedViewId)
        .addOnLayoutChangeListener(SheetLayoutChangeListener(this, layoutParams as CoordinatorLayout.LayoutParams))
    return bind(content)
}
