/*
 * Animates a view's vertical space in and out, and flips an icon. collapse shrinks the bottom
 * margin, then the height, then the top margin until the view is hidden. expand measures the
 * natural height and grows the same parts in reverse order, ending at wrap-content. Each runs a
 * 250 ms FastOutSlowIn Animation that rewrites layout params every frame, and each calls its
 * callback at the end. The unchecked casts need MarginLayoutParams.
 */
package com.ixvolix.commons.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import app.ui.common.AnimationEndListener
import com.ixvolix.commons.binding.hide
import com.ixvolix.commons.binding.show
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlin.math.min

/**
 * Collapse a view with animation.
 * @receiver The view to collapse.
 * @param [callback] Called when the collapse animation is done.
 */
fun View.collapse(callback: () -> Unit) {
    // The distance to remove is the last measured height plus both margins, so the view should
    // already have been laid out.
    val verticalMargins =
        (layoutParams as? ViewGroup.MarginLayoutParams)?.run { topMargin + bottomMargin } ?: 0
    val (topMargin, bottomMargin) = (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
        topMargin to bottomMargin
    } ?: (0 to 0)
    val viewHeight = measuredHeight
    val initialHeight = viewHeight + verticalMargins
    val animationInterpolator = FastOutSlowInInterpolator()
    val scaleAnimation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            if (interpolatedTime == 1f) {
                hide()
            } else {
                // The first bottomMargin pixels use up the bottom margin, the next viewHeight
                // pixels the height, and the rest the top margin. With margins of 8 and a height
                // of 100, the total is 116; at time 0.5 the decrement of 58 leaves bottom 0,
                // height 50, top 8.
                val heightDecrement = (initialHeight * interpolatedTime).toInt()
                var rest = heightDecrement - bottomMargin
                (layoutParams as ViewGroup.MarginLayoutParams).run {
                    this.bottomMargin = (bottomMargin - heightDecrement).coerceAtLeast(0)
                    layoutParams = this
                }
                if (rest.isPositive) {
                    layoutParams.height = (viewHeight - rest).coerceAtLeast(0)
                    rest -= viewHeight
                }
                if (rest.isPositive) {
                    (layoutParams as ViewGroup.MarginLayoutParams).run {
                        this.topMargin = (topMargin - rest).coerceAtLeast(0)
                        layoutParams = this
                    }
                }
                requestLayout()
            }
        }
    }.apply {
        duration = 250L
        interpolator = animationInterpolator
    }
    startAnimation(scaleAnimation)
    // The margins are put back after hiding so that a later expand reads the original values from
    // layoutParams.
    scaleAnimation.setAnimationListener(AnimationEndListener {
        callback()
        (layoutParams as ViewGroup.MarginLayoutParams).run {
            this.bottomMargin = bottomMargin
            this.topMargin = topMargin
            layoutParams = this
        }
    })
}

/**
 * Zero is not positive, so a step that exactly uses up one part leaves the next part untouched.
 */
val Int.isPositive get() = this > 0

/**
 * Expand a view with animation.
 * @receiver The view to expand.
 * @param [callback] Called when the expand animation is done.
 */
fun View.expand(callback: () -> Unit) {
    // The width is pinned to the parent's and the height left unspecified, which gives the natural
    // wrapped height; with no parent view, the width is zero.
    measure(
        View.MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val targetHeight = measuredHeight
    val (topMargin, bottomMargin) = (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
        topMargin to bottomMargin
    } ?: (0 to 0)
    val verticalMargins = topMargin + bottomMargin
    (layoutParams as ViewGroup.MarginLayoutParams).run {
        // Margins and height are zeroed before show, so the view appears taking no space.
        this.bottomMargin = 0
        this.topMargin = 0
        layoutParams = this
    }
    layoutParams.height = 0
    show()
    val totalHeight = targetHeight + verticalMargins
    val animationInterpolator = FastOutSlowInInterpolator()
    val scaleAnimation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // The final frame hands sizing back to wrap-content and restores the saved margins.
            if (interpolatedTime == 1f) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (layoutParams as ViewGroup.MarginLayoutParams).run {
                    this.bottomMargin = bottomMargin
                    this.topMargin = topMargin
                    layoutParams = this
                }
            } else {
                // This mirrors collapse: the top margin fills first, then the height, then the
                // bottom margin. With margins of 8 and a target of 100, time 0.5 gives 58, which
                // makes top 8, height 50, bottom 0.
                val heightIncrement = (totalHeight * interpolatedTime).toInt()
                (layoutParams as ViewGroup.MarginLayoutParams).run {
                    this.topMargin = min(heightIncrement, topMargin)
                    layoutParams = this
                }
                var rest = heightIncrement - topMargin
                if (rest.isPositive) {
                    layoutParams.height = min(rest, targetHeight)
                    rest -= targetHeight
                }
                if (rest.isPositive) {
                    (layoutParams as ViewGroup.MarginLayoutParams).run {
                        this.bottomMargin = min(rest, bottomMargin)
                        layoutParams = this
                    }
                }
            }
            requestLayout()
        }
    }.apply {
        duration = 250L
        interpolator = animationInterpolator
    }
    startAnimation(scaleAnimation)
    scaleAnimation.setAnimationListener(AnimationEndListener {
        callback()
    })
}

/**
 * Rotate a view with animation.
 * @receiver The view to rotate.
 * @param [expanded] The current expanded state of the view.
 */
fun ImageView.rotate(expanded: Boolean) {
    // An expanded view turns to 0 degrees and any other to 180; the end action pins the final
    // value.
    if (expanded) {
        animate().rotation(0f).setDuration(250L)
            .withEndAction { rotation = 0f }
    } else {
        animate().rotation(180f).setDuration(250L)
            .withEndAction { rotation = 180f }
    }
}
