/*
 * Bundles default slide, start scale, end scale and duration for a transition.
 */
package app.motion

data class MotionTransition(
        val transitionSlide: Int = 50,
        val transitionInitialScale: Float = 0.8f,
        val transitionTargetScale: Float = 1.1f,
        val transitionDuration: Long = 300
)
