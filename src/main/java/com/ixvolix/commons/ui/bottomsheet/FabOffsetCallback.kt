/*
 * On each sheet offset change, compares the sheet's anchorOffset and bottomInset with the values
 * cached in the shared IntRefs. Only when either differs does it store both and set the FAB's
 * FabSheetBehavior topMargin to their sum.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.jvm.internal.Ref.IntRef

class FabOffsetCallback(
    private val sheet: MultiPositionSheetBehavior<*>,
    private val lastPosition: IntRef,
    private val lastOffset: IntRef,
    private val fabView: View,
) : MultiPositionSheetBehavior.OffsetCallback {

    override fun onOffsetChanged(newOffset: Int) {
        val expandedOffset = sheet.anchorOffset
        val bottomInset = sheet.bottomInset

        if (expandedOffset != lastPosition.element || bottomInset != lastOffset.element) {
            lastPosition.element = expandedOffset
            lastOffset.element = bottomInset
            // Throws if the FAB's params are not CoordinatorLayout params; any behavior other than
            // FabSheetBehavior is skipped.
            val params = fabView.layoutParams as CoordinatorLayout.LayoutParams
            (params.behavior as? FabSheetBehavior)?.topMargin =
                lastPosition.element + lastOffset.element
        }
    }
}
