package app.ui.common

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.recyclerview.widget.RecyclerView

/**
 * Animation that expands [view] progressively: first its top margin, then its height and finally
 * its bottom margin. When it ends, the height goes back to wrap content.
 */
class ExpandAnimation(
    recyclerView: RecyclerView,
    private val startHeight: Int,
    private val targetHeight: Int,
    private val endBottomMargin: Int,
    private val endTopMargin: Int
) : Animation() {
    /**
     * The animation always acts on the RecyclerView itself.
     */
    private val view: View = recyclerView

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // The final frame restores wrap-content height and the exact end margins.
        if (interpolatedTime == 1f) {
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = endBottomMargin
            layoutParams.topMargin = endTopMargin
            view.layoutParams = layoutParams
        } else {
            // Example: top margin 10, height 80, bottom margin 10, startHeight 100. At time 0.5,
            // 50 gives top 10 and height 40. At 0.95, 95 gives top 10, height 80 and bottom 5.
            val height = startHeight * interpolatedTime
            val interpolatedHeight = height.toInt()

            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin =
                interpolatedHeight.coerceAtMost(endTopMargin)
            var remainingHeight = interpolatedHeight - endTopMargin
            view.layoutParams = layoutParams

            // the top margin is full: grow the height
            if (remainingHeight > 0) {
                layoutParams.height = remainingHeight.coerceAtMost(targetHeight)
                remainingHeight -= targetHeight
            }

            // the height is full too: grow the bottom margin
            if (remainingHeight > 0) {
                val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.bottomMargin = remainingHeight.coerceAtMost(endBottomMargin)
                view.layoutParams = marginLayoutParams
            }
        }
        // This runs on every frame, including the final one.
        view.requestLayout()
    }
}
