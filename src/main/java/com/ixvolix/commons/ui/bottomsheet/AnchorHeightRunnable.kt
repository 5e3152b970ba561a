/*
 * Reads the sheet_default_anchor_height dimension, truncated to Int, and sets it as the behavior's
 * anchorOffset only when the two differ.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.view.View
import com.ixvolix.belvotra.R

class AnchorHeightRunnable(private val view: View, private val behavior: MultiPositionSheetBehavior<*>) : Runnable {
    override fun run() {
        val anchorOffset = view.resources.getDimension(R.dimen.sheet_default_anchor_height)
        if (behavior.anchorOffset != anchorOffset.toInt()) {
            behavior.anchorOffset = anchorOffset.toInt()
        }
    }
}
