package com.ixvolix.commons.ui.bottomsheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Receives the peek height measured by a composable sheet content and hands it to the sheet's
 * behavior 250 ms later, as inflatePeekBinding does for a view content. An unchanged height is
 * not posted.
 */
internal class OnNewPeakSize(
    private val container: View,
    private val containerLP: CoordinatorLayout.LayoutParams,
) : (Int) -> Unit {
    override fun invoke(peekHeight: Int) {
        (containerLP.behavior as? MultiPositionSheetBehavior<*>)?.let { behavior ->
            if (behavior.peekHeight != peekHeight) {
                container.postDelayed(CollapsedOffsetUpdater(behavior, peekHeight), 250L)
            }
        }
    }
}

/**
 * Receives the content height measured by a composable sheet content and uses it as the sheet's
 * anchor offset. An unchanged height is not reapplied.
 */
internal class OnNewAnchorSize(
    private val container: View,
    private val containerLP: CoordinatorLayout.LayoutParams,
) : (Int) -> Unit {
    override fun invoke(anchorHeight: Int) {
        (containerLP.behavior as? MultiPositionSheetBehavior<*>)?.let { behavior ->
            if (behavior.anchorOffset != anchorHeight) {
                behavior.anchorOffset = anchorHeight
            }
        }
    }
}
