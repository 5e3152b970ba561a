package app.ui.common

import android.view.animation.Animation

/** An [Animation.AnimationListener] that only reacts to the end of the animation. */
class AnimationEndListener(private val onEnd: (Animation?) -> Unit) : Animation.AnimationListener {
    /**
     * Passes the animation through as given, which may be null.
     */
    override fun onAnimationEnd(animation: Animation?) {
        onEnd(animation)
    }

    /**
     * Start and repeat are deliberately ignored.
     */
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
