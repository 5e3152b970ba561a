/*
 * Runnable that reads the sheet_anchor_height_70 dimension from the layout's resources, truncates
 * it to whole pixels, and assigns it to the behavior's anchorOffset when the two differ.
 */
package app.ui

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ixvolix.belvotra.R
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior

internal class SheetAnchorRunnable(
    layout: CoordinatorLayout,
    private val behavior: MultiPositionSheetBehavior<*>
) : Runnable {
    private val contentLayout: View = layout

    override fun run() {
        // getDimension returns pixels as a float and toInt truncates, so 245.7 becomes 245.
        val anchor = contentLayout.resources.getDimension(R.dimen.sheet_anchor_height_70).toInt()
        if (behavior.anchorOffset != anchor) {
            behavior.anchorOffset = anchor
        }
        if (behavior.anchorOffset != anchor) {
            behavior.anchorOffset = anchor
        }
    }
}
