/*
 * Helpers for window insets, expanding and collapsing a RecyclerView, rotating an arrow icon, and
 * pairing consecutive StateFlow values. applyInsets records the view's starting padding and
 * margins in a PaddingSnapshot and installs an InsetsListener that receives it with the chosen
 * inset types and callback; the system-bar variants build on it. expand and collapse are meant to
 * be used as a pair: expand clears the vertical margins and hands them to the animation, and
 * collapse puts them back and hides the view when its animation ends.
 */
package com.ixvolix.commons.utils

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.ixvolix.commons.binding.show
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.runningFold
import app.ui.common.AnimationEndListener
import app.ui.common.CollapseAnimation
import app.ui.common.ExpandAnimation
import app.ui.common.InsetsListener
import app.ui.common.PaddingSnapshot

//region Insets
fun View.applyInsets(insetTypes: Set<Int>, applyInsets: (View, PaddingSnapshot, Insets) -> Unit) {
    val view = this
    // Captured once, when the listener is installed, so later inset passes get the original
    // padding and margins rather than values already changed by earlier passes.
    val paddingSnapshot =
        PaddingSnapshot(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            view.paddingBottom,
            view.marginLeft(),
            view.marginTop(),
            view.marginRight(),
            view.marginBottom(),
        )
    ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(insetTypes, applyInsets, paddingSnapshot))
}

fun View.applyDefaultInsets(onApply: (View, PaddingSnapshot, Insets) -> Unit) =
    applyInsets(
        setOf(WindowInsetsCompat.Type.systemBars()),
        onApply,
    )

/**
 * Pads the layout so its content starts below the status bar
 */
fun LinearLayout.drawBelowStatusBar() =
    applyDefaultInsets { view, _, insets ->
        view.updatePadding(top = insets.top)
    }

/**
 * Pads the view so it is drawn between the system bars
 */
fun ViewGroup.drawBetweenSystemBars() =
    applyDefaultInsets { view, _, insets ->
        view.updatePadding(top = insets.top, bottom = insets.bottom)
    }
//endregion

//region Expansions
fun RecyclerView.expand(doAtEnd: (() -> Unit)?) {
    // Exact width from the parent (or the view's own width when the parent is not a View) with
    // unspecified height, so measuredHeight becomes the full content height at that width.
    measure(
        View.MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
    )
    val topMargin =
        (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    val bottomMargin =
        (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    val measuredHeight = measuredHeight
    // For example, content 400 with margins 8 and 16 gives a startHeight of 424.
    val startHeight = measuredHeight + topMargin + bottomMargin

    (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
    // Assigning layoutParams back to itself makes the view request a new layout, so the zeroed
    // margins take effect.
    layoutParams = layoutParams
    layoutParams.height = 0
    // Height is 0 before the view is shown, so the animation starts from nothing.
    this.show()

    val expandAnimation =
        ExpandAnimation(this, startHeight, measuredHeight, bottomMargin, topMargin)

    expandAnimation.duration = 250L

    expandAnimation.interpolator = FastOutSlowInInterpolator()
    startAnimation(expandAnimation)
    expandAnimation.setAnimationListener(AnimationEndListener { doAtEnd?.invoke() })
}

fun RecyclerView.collapse(doAtEnd: (() -> Unit)?) {
    val topMargin =
        (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    val bottomMargin =
        (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    val measuredHeight = measuredHeight
    // Uses the current measuredHeight and margins; these must still be present, so collapse should
    // run on a laid-out view.
    val endHeight = measuredHeight + topMargin + bottomMargin
    val animation =
        CollapseAnimation(
            this,
            endHeight,
            measuredHeight,
            bottomMargin,
            topMargin,
        )
    animation.duration = 250L
    animation.interpolator = FastOutSlowInInterpolator()
    startAnimation(animation)
    animation.setAnimationListener(
        AnimationEndListener {
            // Runs before the margins are restored and the view is set to GONE.
            doAtEnd?.invoke()

            // Restore the margins taken away while expanding
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
            // Reassigning makes the restored margins take effect in the next layout.
            layoutParams = layoutParams

            visibility = View.GONE
        },
    )
}

/**
 * Expanded points the arrow at 0 degrees and collapsed at 180; the end action sets the rotation to
 * the target angle once the animation finishes.
 */
fun AppCompatImageView.rotateArrow(expanded: Boolean) {
    if (expanded) {
        this
            .animate()
            .rotation(0f)
            .setDuration(250L)
            .withEndAction { rotation = 0f }
    } else {
        this
            .animate()
            .rotation(180f)
            .setDuration(250L)
            .withEndAction { rotation = 180f }
    }
}
//endregion

fun <A : Any> StateFlow<A>.slidingWindowPairs(): Flow<Pair<A?, A?>> =
        runningFold(
            initial = Pair<A?, A?>(null, null),
            operation = { (_, b), latest -> b to latest }
        )

//region Internals
private fun View.marginLeft() = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

/**
 * These margin helpers return 0 when the layout params do not carry margins.
 */
private fun View.marginTop() = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

private fun View.marginRight() = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

private fun View.marginBottom() = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
//endregion
