/*
 * An Animator listener that acts only when an animation ends. If enlarge is set, it launches
 * onSelectedSetBigIcon on the wrapper's map scope, then it runs onEnd.
 */
package com.ixvolix.map.google.wrapper

import android.animation.Animator
import kotlinx.coroutines.launch
import markers.MarkerWrapper

class AnimationEndCallback(
    private val enlarge: Boolean,
    private val wrapper: GoogleMapsWrapper,
    private val marker: MarkerWrapper,
    private val label: Int,
    private val width: Int,
    private val onEnd: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        if (enlarge) {
            // If mapScope is null the big icon is skipped. launch does not wait, so onEnd may run
            // before the icon is set.
            wrapper.mapScope?.launch {
                onSelectedSetBigIcon(wrapper, marker, label, width)
            }
        }
        onEnd()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
