package com.ixvolix.commons.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.transition.Transition
import com.google.android.material.transition.MaterialFadeThrough
import com.google.android.material.transition.MaterialSharedAxis

/**
 * Material Design's transitions are utilized on this parent class.
 */
enum class ScreenTransition {
    /**
     * Material shared axis transition along the Z axis.
     */
    ZAxis {
        // The boolean is the forward flag. Enter and exit use true for forward navigation, and
        // return and pop exit use false for going back.
        override fun createEnterTransition(): Transition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        override fun createExitTransition(): Transition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        override fun createReturnTransition(): Transition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        override fun createPopExitTransition(): Transition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    },
    /**
     * Material shared axis transition along the X axis.
     */
    XAxis {
        override fun createEnterTransition(): Transition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        override fun createExitTransition(): Transition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        override fun createReturnTransition(): Transition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        override fun createPopExitTransition(): Transition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    },
    /**
     * Material fade through transition.
     */
    FadeThrough {
        // Fade through has no direction, so all four transitions are the same kind.
        override fun createEnterTransition(): Transition = MaterialFadeThrough()
        override fun createExitTransition(): Transition = MaterialFadeThrough()
        override fun createReturnTransition(): Transition = MaterialFadeThrough()
        override fun createPopExitTransition(): Transition = MaterialFadeThrough()
    };

    /**
     * Applies this transition to the fragment's navigation changes.
     *
     * @param fragment in which transition animation will be applied
     */
    fun applyTransitions(fragment: Fragment) {
        // Each create call builds a new Transition instance, so fragments never share one. Only
        // the enter and return transitions are assigned here.
        fragment.enterTransition = createExitTransition()
        fragment.returnTransition = createReturnTransition()
    }

    /**
     * @return forward enter transition
     */
    abstract fun createEnterTransition(): Transition
    /**
     * @return forward exit transition
     */
    abstract fun createExitTransition(): Transition
    /**
     * @return backward return transition
     */
    abstract fun createReturnTransition(): Transition
    /**
     * @return backward pop exit transition
     */
    abstract fun createPopExitTransition(): Transition

    /**
     * A null bundle, a missing key, or a value that is not a ScreenTransition all fall back to
     * FadeThrough.
     */
    companion object {
        /**
         * Reads the transition stored in the navigation arguments.
         *
         * @param extras navigation arguments
         * @return the stored [ScreenTransition], or [FadeThrough] if there is none
         */
        fun fromBundle(extras: Bundle?): ScreenTransition =
            (extras?.get("NavigationParameterTransition") as? ScreenTransition) ?: FadeThrough
    }
}
