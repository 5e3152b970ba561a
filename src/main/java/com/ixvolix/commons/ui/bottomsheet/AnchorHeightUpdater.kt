/*
 * When run, sets a sheet behavior's anchor offset to the view's default anchor-height dimension.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.view.View
import com.ixvolix.belvotra.R

class AnchorHeightUpdater(
    private val view: View,
    private val behavior: MultiPositionSheetBehavior<*>
) : Runnable {
    override fun run() {
        // The pixel size is truncated, so 120.7 becomes 120.
        val anchorHeight = view.resources.getDimension(R.dimen.sheet_default_anchor_height).toInt()
        if (behavior.anchorOffset != anchorHeight) {
            behavior.anchorOffset = anchorHeight
        }
    }
}
