/*
 * Removes itself on the first layout change and works out the bottom edge of v in parentGroup
 * coordinates. When the FAB params' behavior is a MultiPositionSheetBehavior whose expandedOffset
 * differs from that edge, it posts a CollapsedOffsetUpdater with the edge after 250 ms.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout

// One-shot listener that updates the sheet offset once the view is laid out
class SheetLayoutChangeListener(
    private val parentGroup: ViewGroup,
    private val fabLayoutParams: CoordinatorLayout.LayoutParams,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        v.removeOnLayoutChangeListener(this)

        val dragRect = Rect()
        // dragRect starts empty at 0,0, so after mapping its top is v's top within parentGroup;
        // adding v.height gives v's bottom.
        parentGroup.offsetDescendantRectToMyCoords(v, dragRect)
        if (fabLayoutParams.behavior is MultiPositionSheetBehavior<*>) {
            (fabLayoutParams.behavior as? MultiPositionSheetBehavior<*>)?.let {
                val collapsedOffset = dragRect.top + v.height
                if (it.expandedOffset != collapsedOffset) {
                    parentGroup.postDelayed(CollapsedOffsetUpdater(it,
                        collapsedOffset), 250)
                }
            }
        }
    }
}
