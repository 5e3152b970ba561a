/*
 * Reads animatedValue as a Float fraction, and the cast throws otherwise. The fraction scales the
 * container's corner radius and the drag line's alpha, and moves the first child between an offset
 * and 0.
 */
package com.ixvolix.commons.ui.bottomsheet

import android.animation.ValueAnimator
import android.view.ViewGroup

// Listener to animate container corners + drag line alpha + vertical offset of content
class SheetAnimationUpdater(private val behavior: MultiPositionSheetBehavior<*>) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float

        // Update container corner radius
        val newRadius = behavior.cornerRadius * fraction
        (behavior.sheetRef?.get() as? BottomSheetContainer)?.cornerRadius = newRadius

        // Animate drag line alpha
        val dragLineAlpha = fraction
        behavior.dragLineRef?.get()?.alpha = dragLineAlpha

        // Animate content offset
        (behavior.sheetRef?.get() as? ViewGroup)?.let { group ->
            group.getChildAt(0)?.let { content ->
                val startPadding = behavior.peekHeight
                // endPadding is the drag line's height plus its top and bottom margins, or 0 when
                // there is no drag line.
                val endPadding = behavior.dragLineRef?.get()?.let {
                    (it.height + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)) +
                            ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                } ?: 0
                val currentPadding = (startPadding - endPadding)
                content.translationY = currentPadding * (1 - fraction)
            }
        }
    }
}
