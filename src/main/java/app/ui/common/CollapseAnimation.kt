package app.ui.common

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.recyclerview.widget.RecyclerView
import com.ixvolix.commons.binding.hide

/**
 * Animation that collapses [view] progressively: first its bottom margin, then its height and
 * finally its top margin. When it ends, the view is hidden.
 */
class CollapseAnimation(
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
        // On the final frame the view is hidden instead of sized.
        if (interpolatedTime == 1f) {
            view.hide()
        } else {
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            // Example: startHeight 100, bottom margin 10, height 80 and top margin 10 at time 0.5
            // give 50. The bottom margin goes to 0, the height to 40, and the top margin stays.
            val height = startHeight * interpolatedTime
            val interpolatedHeight = height.toInt()

            layoutParams.bottomMargin = (endBottomMargin - interpolatedHeight).coerceAtLeast(0)
            var remainingHeight = interpolatedHeight - endBottomMargin
            // The height below is written into this same params object. The requestLayout call at
            // the end applies it.
            view.layoutParams = layoutParams

            if (remainingHeight > 0) {
                // the bottom margin is used up: shrink the height
                layoutParams.height = (targetHeight - remainingHeight).coerceAtLeast(0)
                remainingHeight -= targetHeight
            }

            if (remainingHeight > 0) {
                // the height is used up too: shrink the top margin
                val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.topMargin = (endTopMargin - remainingHeight).coerceAtLeast(0)
                view.layoutParams = marginLayoutParams
            }
            view.requestLayout()
        }
    }
}
